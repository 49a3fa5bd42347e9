/*
 * Checks how JSON:API response bodies are turned into the app's resource classes by a Retrofit
 * instance built with the app's converter factories and Moshi adapters. A helper asks Retrofit for
 * the converter it picks for a target type and feeds it a body string. One test reads an item list
 * page and checks three things: relationships resolve to entries in the included section, a null
 * relationship and an absent one both read as null, and the cursor in meta is kept. The other test
 * reads a bare array type and checks that related lists follow relationship order, not the order
 * of included.
 */
package com.calriro.goodtalk_android.data.remote.moshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import moe.banana.jsonapi2.ArrayDocument;
import moe.banana.jsonapi2.ResourceAdapterFactory;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/** JSON:API answers read as TeamApiService.Creator sets up Retrofit, with the app's Moshi set-up. */
public class JsonApiConverterFactoryTest {

    /**
     * Only the resource types registered here can be resolved from included. Meta gets its own
     * adapter, made null-safe so that a JSON null meta reads as null.
     */
    private final Moshi moshi = new Moshi.Builder()
            .add(ResourceAdapterFactory.builder().add(User.class).add(Channel.class)
                    .add(ChannelSettings.class).add(Item.class).add(Soapbox.class).build())
            .add(Meta.class, new MetaAdapter().nullSafe())
            .build();

    /**
     * The JSON:API factory is added before the plain Moshi one; Retrofit asks factories in order
     * and uses the first that accepts the type.
     */
    private final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("http://127.0.0.1/")
            .addConverterFactory(JsonApiConverterFactory.create(moshi))
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build();

    /**
     * Single quotes become double quotes before the body is built, so test JSON can be written
     * without escapes.
     */
    private Object read(Type type, String json) throws Exception {
        return retrofit.responseBodyConverter(type, new Annotation[0])
                .convert(ResponseBody.create(MediaType.get("application/json"), json.replace('\'', '"')));
    }

    @Test
    public void inboxPageResolvesIncludedAndKeepsMeta() throws Exception {
        // The parameterized type carries Item as its element type, which Retrofit uses when
        // choosing the converter.
        ArrayDocument<Item> items = (ArrayDocument<Item>) read(
                Types.newParameterizedType(ArrayDocument.class, Item.class),
                "{'data':[{'type':'items','id':'7','attributes':{'title':'Budget','is-in-inbox':true,"
                        + "'priority':2.5,'unknown':[1]},'relationships':{'channel':{'data':{'type':'channels',"
                        + "'id':'3'}},'author':{'data':{'type':'users','id':'9'}},'summary':{'data':null}}}],"
                        + "'included':[{'id':'9','type':'users','attributes':{'name':'Ann'}},"
                        + "{'type':'channels','id':'3','attributes':{'name':'Team'}}],"
                        + "'meta':{'cursor':{'next':'c2','prev':null,'has_next':true}}}");

        Item item = items.get(0);
        assertEquals("7", item.getId());
        // The extra "unknown" attribute in the body does not stop the read.
        assertEquals("Budget", item.getTitle());
        // A delta of 0 is enough because 2.5 is exact in binary floating point.
        assertEquals(2.5, item.getPriority(), 0);
        // Found in included by type and id (channels, 3), even though it is listed second there.
        assertEquals("Team", item.getChannel().getName());
        assertEquals("Ann", item.getAuthor().getName());
        // summary is present with data null, while meetingItems has no entry at all; both read as
        // null.
        assertNull(item.getSummary());
        assertNull(item.getMeetingItems());
        // Meta stays unparsed on the document and is read on demand with the adapter registered
        // above.
        Meta meta = items.getMeta().get(moshi.adapter(Meta.class));
        assertEquals("c2", meta.getCursor().getNext());
    }

    @Test
    public void resourceArrayIsReadAsDocumentData() throws Exception {
        // A plain array type, with no document wrapper, still receives the document's data
        // entries.
        Channel[] channels = (Channel[]) read(Channel[].class,
                "{'data':[{'type':'channels','id':'3','attributes':{'name':'Team','is-manager':true},"
                        + "'relationships':{'soapbox':{'data':{'type':'soapbox','id':'1'}},'channel-settings':"
                        + "{'data':[{'type':'channel-settings','id':'5'},{'type':'channel-settings','id':'6'}]}}}],"
                        + "'included':[{'type':'channel-settings','id':'6','attributes':{'key':'color'}},"
                        + "{'type':'channel-settings','id':'5','attributes':{'key':'avatar'}},"
                        + "{'type':'soapbox','id':'1','attributes':{'slug':'acme','has-launched':true}}]}");

        assertEquals(1, channels.length);
        assertEquals("acme", channels[0].getSoapbox().getSlug());
        // Included lists setting 6 before setting 5, yet the list follows the relationship order 5
        // then 6: avatar first, color second.
        assertEquals("avatar", channels[0].getChannelSettings().get(0).getKey());
        assertEquals("color", channels[0].getChannelSettings().get(1).getKey());
        // There is no employees relationship in the body, so the field stays null rather than
        // becoming an empty list.
        assertNull(channels[0].getEmployees());
    }
}

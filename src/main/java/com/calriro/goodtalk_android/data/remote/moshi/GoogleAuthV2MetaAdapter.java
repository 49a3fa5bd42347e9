/*
 * Hand-written Moshi adapter for GoogleAuthV2Meta. fromJson reads one JSON object and keeps a
 * field only when its key matches and its value has the expected token type. It skips everything
 * else, then builds the object through the constructor. toJson writes all four keys back.
 */
package com.calriro.goodtalk_android.data.remote.moshi;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

public class GoogleAuthV2MetaAdapter extends JsonAdapter<GoogleAuthV2Meta> {

    @Override
    public GoogleAuthV2Meta fromJson(JsonReader reader) throws IOException {
        reader.beginObject();

        String token = null;
        String email = null;
        String slug = null;
        // Defaults to true, so a missing or non-boolean domain-limit-allowed value counts as
        // allowed.
        boolean domainLimitAllowed = true;

        while(reader.hasNext()) {
            String key = reader.nextName();
            // Checking the token type first means that, for example, {"token": null} falls through
            // to skipValue and leaves token null instead of throwing.
            if (key.equals("token") && reader.peek() == JsonReader.Token.STRING) {
                token = reader.nextString();
                continue;
            }
            if (key.equals("slug") && reader.peek() == JsonReader.Token.STRING) {
                slug = reader.nextString();
                continue;
            }
            if (key.equals("email") && reader.peek() == JsonReader.Token.STRING) {
                email = reader.nextString();
                continue;
            }
            if (key.equals("domain-limit-allowed") && reader.peek() == JsonReader.Token.BOOLEAN) {
                domainLimitAllowed = reader.nextBoolean();
                continue;
            }
            // Consumes unmatched values so the next nextName() call stays positioned at a key.
            reader.skipValue();
        }

        reader.endObject();

        return new GoogleAuthV2Meta(token, slug, email, domainLimitAllowed);
    }

    @Override
    public void toJson(JsonWriter writer, GoogleAuthV2Meta value) throws IOException {
        writer.beginObject();
        writer.name("token").value(value.token);
        writer.name("slug").value(value.slug);
        writer.name("email").value(value.email);
        writer.name("domain-limit-allowed").value(value.domainLimitAllowed);
        writer.endObject();
    }
}

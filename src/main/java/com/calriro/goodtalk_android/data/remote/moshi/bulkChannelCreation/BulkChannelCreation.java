/*
 * Models a JSON:API resource of type "bulk-channel-creations", the server's report on a batch
 * channel-creation job. It holds the progress counters, the per-entry error and success lists, and
 * a "channels" relationship to Channel resources. getChannels resolves that relationship against
 * the document this resource was parsed from. A transient list of ChannelRealm objects rides along
 * for local use.
 */
package com.calriro.goodtalk_android.data.remote.moshi.bulkChannelCreation;

import com.calriro.goodtalk_android.data.local.realm.ChannelRealm;
import com.calriro.goodtalk_android.data.remote.moshi.Channel;
import com.calriro.goodtalk_android.data.remote.moshi.Resource;
import com.squareup.moshi.Json;

import io.realm.RealmList;

import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "bulk-channel-creations")
public class BulkChannelCreation extends Resource {

    @Json(name = "progress")
    protected BulkChannelCreationProgress progress;

    @Json(name = "errors")
    protected List<BulkChannelCreationError> errors;

    @Json(name = "successes")
    protected List<BulkChannelCreationSuccesses> successes;

    @Json(name = "channels")
    protected HasMany<Channel> channels;

    /**
     * Marked transient, so JSON serialization skips it. It starts as an empty RealmList rather
     * than null.
     */
    private transient List<ChannelRealm> channelRealmList = new RealmList<>();

    public BulkChannelCreationProgress getProgress() {
        return progress;
    }

    public List<BulkChannelCreationError> getErrors() {
        return errors;
    }

    public List<BulkChannelCreationSuccesses> getSuccesses() {
        return successes;
    }

    /**
     * Returns null when the payload had no "channels" relationship. Otherwise it resolves the
     * relationship through getDocument(), inherited from Resource.
     */
    public List<Channel> getChannels() {
        if (channels != null) {
            return channels.get(getDocument());
        }
        return null;
    }

    /**
     * Returns the same list instance each time, so elements a caller adds stay on this object.
     */
    public List<ChannelRealm> getChannelRealmList() {
        return channelRealmList;
    }
}

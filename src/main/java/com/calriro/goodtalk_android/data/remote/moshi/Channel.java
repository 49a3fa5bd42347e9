/*
 * Read-only model of a JSON:API channels resource. Plain attributes come back exactly as
 * deserialized, with timestamps left as strings. Each relationship getter first checks its HasOne
 * or HasMany field. Only when that field is present does it resolve the field against the document
 * returned by getDocument(), so the related resources come from that same response. When the
 * relationship was not in the payload, the getter returns null rather than an empty value.
 */
package com.calriro.goodtalk_android.data.remote.moshi;

import com.squareup.moshi.Json;

import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "channels")
public class Channel extends Resource {

    @Json(name = "name")
    protected String name;

    @Json(name = "channel-type")
    protected String channelType;

    @Json(name = "next-meeting")
    protected String nextMeeting;

    @Json(name = "avatar")
    protected String avatar;

    @Json(name = "created-at")
    protected String createdAt;

    @Json(name = "updated-at")
    protected String updatedAt;

    /**
     * Holds only a reference to the related resource; getSoapbox() looks up the Soapbox object
     * itself in the owning document.
     */
    @Json(name = "soapbox")
    protected HasOne<Soapbox> soapbox;

    /**
     * Channel settings and user channel settings are separate relationships, and each getter
     * resolves its own independently.
     */
    @Json(name = "channel-settings")
    protected HasMany<ChannelSettings> channelSettings;

    @Json(name = "user-channel-settings")
    protected HasMany<UserChannelSettings> userChannelSettings;

    @Json(name = "managers")
    protected HasMany<User> managers;

    @Json(name = "employees")
    protected HasMany<User> employees;

    @Json(name = "archived-at")
    protected String archivedAt;

    /**
     * Counts are primitives, so an absent attribute leaves them at 0.
     */
    @Json(name = "open-items")
    protected int openItems;

    @Json(name = "closed-items")
    protected int closedItems;

    @Json(name = "is-manager")
    protected boolean isManager;

    @Json(name = "member-count")
    protected int memberCount;

    @Json(name = "description")
    protected String description;

    @Json(name = "slug")
    protected String slug;

    public String getName() {
        return name;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getNextMeeting() {
        return nextMeeting;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Soapbox getSoapbox() {
        if (soapbox != null) {
            return soapbox.get(getDocument());
        }
        return null;
    }

    public List<ChannelSettings> getChannelSettings() {
        if (channelSettings != null) {
            return channelSettings.get(getDocument());
        }
        return null;
    }

    public List<UserChannelSettings> getUserChannelSettings() {
        if (userChannelSettings != null) {
            return userChannelSettings.get(getDocument());
        }
        return null;
    }

    /**
     * Managers and employees are both User lists resolved the same way; callers must handle null
     * for each.
     */
    public List<User> getManagers() {
        if (managers != null) {
            return managers.get(getDocument());
        }
        return null;
    }

    public List<User> getEmployees() {
        if (employees != null) {
            return employees.get(getDocument());
        }
        return null;
    }

    public String getArchivedAt() {
        return archivedAt;
    }

    public int getOpenItems() {
        return openItems;
    }

    public int getClosedItems() {
        return closedItems;
    }

    public boolean isManager() {
        return isManager;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getDescription() {
        return description;
    }
}

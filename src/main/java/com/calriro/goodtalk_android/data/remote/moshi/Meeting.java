/*
 * Read-only model of a JSON:API meetings resource linking a name and timestamps to a channel and
 * its items. Both relationships are resolved through getDocument() and return null when absent
 * from the payload.
 */
package com.calriro.goodtalk_android.data.remote.moshi;

import com.squareup.moshi.Json;

import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "meetings")
public class Meeting extends Resource {

    final public static String RESOURCE_TYPE = "meetings";

    @Json(name = "name")
    protected String name;

    @Json(name = "channel")
    protected HasOne<Channel> channel;

    @Json(name = "items")
    protected HasMany<Item> items;

    @Json(name = "created-at")
    protected String createdAt;

    @Json(name = "updated-at")
    protected String updatedAt;

    public String getName() {
        return name;
    }

    public Channel getChannel() {
        if (channel != null) {
            return channel.get(getDocument());
        }
        return null;
    }

    /**
     * Calls items.get on every invocation rather than storing the resolved list.
     */
    public List<Item> getItems() {
        if (items != null) {
            return items.get(getDocument());
        }
        return null;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}

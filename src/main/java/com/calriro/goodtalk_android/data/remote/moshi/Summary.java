/*
 * Maps a summaries JSON:API resource: a text body with an edit permission flag, raw timestamps,
 * and links to the summarized item and its author.
 */
package com.calriro.goodtalk_android.data.remote.moshi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "summaries")
public class Summary extends Resource {

    /**
     * body and both timestamps start as empty strings, so when the payload omits them the getters
     * return "" rather than null.
     */
    @Json(name = "body")
    protected String body = "";

    @Json(name = "item")
    protected HasOne<Item> item;

    @Json(name = "author")
    protected HasOne<User> author;

    @Json(name = "can-edit")
    protected boolean canEdit;

    @Json(name = "created-at")
    protected String createdAt = "";

    @Json(name = "updated-at")
    protected String updatedAt = "";

    public String getBody() {
        return body;
    }

    public boolean canEdit() {
        return canEdit;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Item getItem() {
        return item != null ? item.get(getDocument()) : null;
    }

    public User getAuthor() {
        return author != null ? author.get(getDocument()) : null;
    }
}

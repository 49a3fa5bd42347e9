/*
 * Maps a next-steps JSON:API resource: a text body with an open/closed flag, due, created and
 * updated timestamps kept as raw strings, and links to an author, an assignee and an item.
 */
package com.calriro.goodtalk_android.data.remote.moshi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "next-steps")
public class NextStep extends moe.banana.jsonapi2.Resource {

    @Json(name = "body")
    protected String body;

    @Json(name = "author")
    protected HasOne<User> author;

    @Json(name = "assignee")
    protected HasOne<User> assignee;

    @Json(name = "item")
    protected HasOne<Item> item;

    /**
     * Primitive flag, so a missing is-closed key reads as false.
     */
    @Json(name = "is-closed")
    protected boolean isClosed;

    @Json(name = "due-at")
    protected String dueAt;

    @Json(name = "created-at")
    protected String createdAt;

    @Json(name = "updated-at")
    protected String updatedAt;

    public String getBody() {
        return body;
    }

    public String getDueAt() {
        return dueAt;
    }

    public boolean isClosed() {
        return isClosed;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Each relationship getter resolves its target from the document this resource was read into,
     * and returns null when the payload carried no such relationship.
     */
    public Item getItem() {
        return item != null ? item.get(getDocument()) : null;
    }

    public User getAssignee() {
        return assignee != null ? assignee.get(getDocument()) : null;
    }

    public User getAuthor() {
        return author != null ? author.get(getDocument()) : null;
    }
}

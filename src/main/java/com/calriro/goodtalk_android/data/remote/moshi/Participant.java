/*
 * Maps a participants JSON:API resource that ties a user to a comment and an item, with raw
 * timestamp strings. Its User, Comment and Item come from the extended package, since single-type
 * imports shadow the same-named types in this package.
 */
package com.calriro.goodtalk_android.data.remote.moshi;

import com.calriro.goodtalk_android.data.remote.moshi.extended.Comment;
import com.calriro.goodtalk_android.data.remote.moshi.extended.Item;
import com.calriro.goodtalk_android.data.remote.moshi.extended.User;
import com.squareup.moshi.Json;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "participants")
public class Participant extends Resource {

    @Json(name = "user")
    protected HasOne<User> user;

    @Json(name = "comment")
    protected HasOne<Comment> comment;

    @Json(name = "item")
    protected HasOne<Item> item;

    @Json(name = "created-at")
    protected String createdAt;

    @Json(name = "updated-at")
    protected String updatedAt;

    /**
     * Returns null when the comment relationship was not in the payload; otherwise resolves it
     * from the owning document.
     */
    public Comment getComment() {
        return comment != null ? comment.get(getDocument()) : null;
    }

    public Item getItem() {
        return item != null ? item.get(getDocument()) : null;
    }

    public User getUser() {
        return user != null ? user.get(getDocument()) : null;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}

/*
 * Read-only model of a JSON:API comments resource. Body, type and timestamps are plain attributes.
 * The item, author and participants relationships are stored as references, and each getter
 * resolves its reference against the owning document via getDocument(). A getter returns null when
 * its relationship field was not deserialized.
 */
package com.calriro.goodtalk_android.data.remote.moshi;

import com.squareup.moshi.Json;

import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "comments")
public class Comment extends Resource {

    @Json(name = "body")
    protected String body;

    /**
     * Free-form string; no set of allowed comment types is enforced here.
     */
    @Json(name = "comment-type")
    protected String commentType;

    @Json(name = "item")
    protected HasOne<Item> item;

    @Json(name = "author")
    protected HasOne<User> author;

    /**
     * Resolved to a list on each call to getParticipants().
     */
    @Json(name = "participants")
    protected HasMany<Participant> participants;

    @Json(name = "created-at")
    protected String createdAt;

    @Json(name = "updated-at")
    protected String updatedAt;

    public String getBody() {
        return body;
    }

    public Item getItem() {
        if (item != null) {
            return item.get(getDocument());
        }
        return null;
    }

    public User getAuthor() {
        if (author != null) {
            return author.get(getDocument());
        }
        return null;
    }

    public List<Participant> getParticipants() {
        if (participants != null) {
            return participants.get(getDocument());
        }
        return null;
    }

    public String getCommentType() {
        return commentType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}

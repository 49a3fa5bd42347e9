/*
 * Read-only model of a JSON:API items resource. Scalar attributes such as title, flags, counts and
 * priority are returned as deserialized. The channel, author, summary and meeting-items
 * relationships are resolved through getDocument() only when their fields are present, and are
 * null otherwise. getCurrentState() is the one getter that substitutes a default.
 */
package com.calriro.goodtalk_android.data.remote.moshi;

import com.squareup.moshi.Json;

import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "items")
public class Item extends Resource {

    final public static String RESOURCE_TYPE = "items";

    @Json(name = "title")
    protected String title;

    @Json(name = "is-in-inbox")
    protected boolean isInInbox;

    @Json(name = "is-outstanding")
    protected boolean isOutstanding;

    @Json(name = "is-repeating")
    protected boolean isRepeating;

    /**
     * Open next steps and total next steps are separate counters, each 0 when absent.
     */
    @Json(name = "open-next-step-count")
    protected int openNextStepCount;

    @Json(name = "next-step-count")
    protected int nextStepCount;

    /**
     * Read state arrives from the server; nothing in this class changes it.
     */
    @Json(name = "is-read")
    protected boolean isRead;

    @Json(name = "channel")
    protected HasOne<Channel> channel;

    @Json(name = "author")
    protected HasOne<User> author;

    @Json(name = "summary")
    protected HasOne<Summary> summary;

    @Json(name = "created-at")
    protected String createdAt;

    @Json(name = "updated-at")
    protected String updatedAt;

    @Json(name = "meeting-items")
    protected HasMany<MeetingItem> meetingItems;

    /**
     * The Java field name differs from the JSON key current-item-state.
     */
    @Json(name = "current-item-state")
    protected String currentState;

    /**
     * A double, so fractional priorities such as 1.5 keep their fraction.
     */
    @Json(name = "priority")
    protected double priority;

    @Json(name = "comment-count")
    protected int commentCount;

    public String getTitle() {
        return title;
    }

    public boolean isInInbox() {
        return isInInbox;
    }

    public boolean isRead() {
        return isRead;
    }

    public Channel getChannel() {
        if (channel != null) {
            return channel.get(getDocument());
        }
        return null;
    }

    public User getAuthor() {
        if (author != null) {
            return author.get(getDocument());
        }
        return null;
    }

    public Summary getSummary() {
        if (summary != null) {
            return summary.get(getDocument());
        }
        return null;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public List<MeetingItem> getMeetingItems() {
        if (meetingItems != null) {
            return meetingItems.get(getDocument());
        }
        return null;
    }

    /**
     * Substitutes the string none when the attribute was null or absent, so callers never get null
     * here; for example, a payload without current-item-state yields "none".
     */
    public String getCurrentState() {
        if (currentState != null) {
            return currentState;
        }
        return "none";
    }

    public double getPriority() {
        return priority;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public boolean isOutstanding() {
        return isOutstanding;
    }

    public boolean isRepeating() {
        return isRepeating;
    }

    public int getOpenNextStepCount() {
        return openNextStepCount;
    }

    public int getNextStepCount() {
        return nextStepCount;
    }
}

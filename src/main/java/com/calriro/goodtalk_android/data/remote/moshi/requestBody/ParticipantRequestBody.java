/*
 * Carries the JSON body linking a participant to an item, optionally to one of its comments.
 */
package com.calriro.goodtalk_android.data.remote.moshi.requestBody;

import com.squareup.moshi.Json;

public class ParticipantRequestBody {

    @Json(name = "item-id")
    protected int itemId;

    @Json(name = "comment-id")
    protected Integer commentId;

    /**
     * Leaves commentId null, so only the item is referenced.
     */
    public ParticipantRequestBody(int itemId) {
        this.itemId = itemId;
    }

    public ParticipantRequestBody(int itemId, Integer commentId) {
        this.itemId = itemId;
        this.commentId = commentId;
    }
}

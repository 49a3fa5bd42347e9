/*
 * Wraps the text of a comment, sent under "body".
 */
package com.calriro.goodtalk_android.data.remote.moshi.requestBody;

import com.squareup.moshi.Json;

public class CommentRequestBody {

    @Json(name = "body")
    protected String body;

    public CommentRequestBody(String body) {
        this.body = body;
    }
}

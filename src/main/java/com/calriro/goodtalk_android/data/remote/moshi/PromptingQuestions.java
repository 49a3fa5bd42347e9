/*
 * Maps a prompting-questions JSON:API resource holding one question text and its created and
 * updated timestamps as unparsed strings, with the type checks of the local Resource base.
 */
package com.calriro.goodtalk_android.data.remote.moshi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;

@JsonApi(type = "prompting-questions")
public class PromptingQuestions extends Resource {

    @Json(name = "question")
    protected String question;

    @Json(name = "created-at")
    protected String createdAt;

    @Json(name = "updated-at")
    protected String updatedAt;

    public String getQuestion() {
        return question;
    }
    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}

/*
 * Carries the JSON body for a next step: its text, its closed flag, its due date, and an assignee
 * nested under "data". The constructors set at most one field each, and the setters fill in the
 * rest.
 */
package com.calriro.goodtalk_android.data.remote.moshi.requestBody;

import com.squareup.moshi.Json;

public class NextStepRequestBody {

    @Json(name = "body")
    protected String body;

    @Json(name = "is-closed")
    protected Boolean isClosed;

    /**
     * This starts as an empty string rather than null, so a value is present even when no due date
     * was set.
     */
    @Json(name = "due-at")
    protected String dueAt = "";

    @Json(name = "data")
    protected NextStepAssigneeRequestBody assigneeBody;

    public NextStepRequestBody() {
    }

    public NextStepRequestBody(String body) {
        this.body = body;
    }

    public NextStepRequestBody(boolean isClosed) {
        this.isClosed = isClosed;
    }

    /**
     * Returns null unless the boolean constructor or setClosed supplied a value.
     */
    public Boolean isClosed() {
        return isClosed;
    }

    public void setClosed(Boolean closed) {
        isClosed = closed;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDueAt() {
        return dueAt;
    }

    public void setDueAt(String dueAt) {
        this.dueAt = dueAt;
    }

    public NextStepAssigneeRequestBody getAssigneeBody() {
        return assigneeBody;
    }

    public void setAssigneeBody(NextStepAssigneeRequestBody assigneeBody) {
        this.assigneeBody = assigneeBody;
    }
}

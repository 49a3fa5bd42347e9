/*
 * Holds an assignee reference as an id plus a type. getType returns "users" for every instance.
 */
package com.calriro.goodtalk_android.data.remote.moshi.requestBody;

public class NextStepAssigneeRequestBody {

    private Integer id;

    public NextStepAssigneeRequestBody(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public String getType() {
        return "users";
    }
}

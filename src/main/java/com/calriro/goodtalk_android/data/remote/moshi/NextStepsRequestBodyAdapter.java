/*
 * Serializes a NextStepRequestBody into a flat JSON object, writing optional members only when
 * they are set and always writing a data member for the assignee.
 */
package com.calriro.goodtalk_android.data.remote.moshi;

import com.calriro.goodtalk_android.data.remote.moshi.requestBody.NextStepAssigneeRequestBody;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.NextStepRequestBody;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

public class NextStepsRequestBodyAdapter extends JsonAdapter<NextStepRequestBody> {
    @Override
    public void toJson(JsonWriter writer, NextStepRequestBody value) throws IOException {
        writer.beginObject();

        // is-closed and body are optional: a null leaves the key out entirely, so the output holds
        // only the members that were set.
        if (value.isClosed() != null) {
            writer.name("is-closed").value(value.isClosed());
        }

        if (value.getBody() != null) {
            writer.name("body").value(value.getBody());
        }

        // A null due date is written to clear it; an empty one is left out
        if (value.getDueAt() == null || !value.getDueAt().equals("")){
        writer.name("due-at").value(value.getDueAt());
        }

        // data is written in both branches, as an {id, type} object when there is an assignee or
        // as an explicit null when there is none.
        if (value.getAssigneeBody() != null) {
            writer.name("data");
            writeAssigneeData(writer, value.getAssigneeBody());
        } else {
            writer.name("data").nullValue();
        }

        writer.endObject();
    }

    private void writeAssigneeData(JsonWriter writer, NextStepAssigneeRequestBody assigneeValue) throws IOException {
        writer.beginObject();

        writer.name("id").value(assigneeValue.getId());

        writer.name("type").value(assigneeValue.getType());

        writer.endObject();
    }

    @Override
    public NextStepRequestBody fromJson(JsonReader reader) {
        return null;
    }
}

/*
 * Converts a meeting meta JSON object to and from MeetingMeta by hand, keeping only two known keys
 * and skipping everything else.
 */
package com.calriro.goodtalk_android.data.remote.moshi;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

public class MeetingMetaAdapter extends JsonAdapter<MeetingMeta> {

    @Override public MeetingMeta fromJson(JsonReader reader) throws IOException {
        reader.beginObject();
        String nextMeetingStatus = null, nextRecurringDate = null;
        while (reader.hasNext()) {
            String name = reader.nextName();
            // The peek check means a key holding null or a non-string, e.g. "next-meeting-status":
            // 3, is skipped and the field stays null instead of throwing.
            if (name.equals("next-meeting-status") && reader.peek() == JsonReader.Token.STRING) {
                nextMeetingStatus = reader.nextString();
            } else if (name.equals("next-recurring-date") && reader.peek() == JsonReader.Token.STRING) {
                nextRecurringDate = reader.nextString();
            } else {
                // Unknown keys must be consumed, otherwise the reader would stay before an unread
                // value and the next nextName call would fail.
                reader.skipValue();
            }
        }
        reader.endObject();
        return new MeetingMeta(nextMeetingStatus, nextRecurringDate);
    }

    @Override public void toJson(JsonWriter writer, MeetingMeta meta) throws IOException {
        writer.beginObject();
        writer.name("next-meeting-status").value(meta.nextMeetingStatus);
        writer.name("next-recurring-date").value(meta.nextRecurringDate);
        writer.endObject();
    }
}

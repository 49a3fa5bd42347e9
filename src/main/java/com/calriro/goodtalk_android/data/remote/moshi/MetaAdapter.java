/*
 * Reads and writes a response meta object whose only kept member is a paging cursor with next and
 * prev links and a has_next flag. fromJson walks the outer object and hands the cursor value to
 * readCursor; toJson mirrors this through writeCursor.
 */
package com.calriro.goodtalk_android.data.remote.moshi;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

public class MetaAdapter extends JsonAdapter<Meta> {
    @Override
    public Meta fromJson(JsonReader reader) throws IOException {
        reader.beginObject();
        Cursor cursor = null;

        while (reader.hasNext()) {
            String name = reader.nextName();
            // Only the key named cursor is parsed; any other meta member is skipped, so Meta holds
            // a null cursor when the key is absent.
            if (name.equals("cursor")) {
                cursor = readCursor(reader);
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return new Meta(cursor);
    }

    private Cursor readCursor(JsonReader reader) throws IOException {
        reader.beginObject();
        String next = null, prev = null;
        // Starts false, so a cursor object without has_next reports no further page.
        boolean has_next = false;
        while(reader.hasNext()){
            String name = reader.nextName();
            // A null or non-string next or prev is skipped, leaving that link null; e.g.
            // {"next":null,"has_next":false} gives a cursor with both links null.
            if (name.equals("next") && reader.peek() == JsonReader.Token.STRING) {
                next = reader.nextString();
            } else if (name.equals("prev") && reader.peek() == JsonReader.Token.STRING) {
                prev = reader.nextString();
            } else if (name.equals("has_next")) {
                has_next = reader.nextBoolean();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return new Cursor(next,prev,has_next);
    }

    @Override
    public void toJson(JsonWriter writer, Meta meta) throws IOException {
        writer.beginObject();
        writer.name("cursor");
        writeCursor(writer, meta.getCursor());
        writer.endObject();
    }

    private void writeCursor(JsonWriter writer, Cursor cursor) throws IOException {
       writer.beginObject();
        writer.name("next").value(cursor.next);
        writer.name("prev").value(cursor.prev);
        writer.name("has_next").value(cursor.has_next);
        writer.endObject();
    }
}

// Stand-in for moe.banana.jsonapi2.JsonBuffer (moshi-jsonapi): a JSON value (a document's "meta") kept
// as it came, for the caller to read with its own adapter.
package moe.banana.jsonapi2;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import okio.Buffer;

public class JsonBuffer {

    private final String json;

    private JsonBuffer(String json) {
        this.json = json;
    }

    public <R> R get(JsonAdapter<R> adapter) throws IOException {
        return adapter.fromJson(json);
    }

    static JsonBuffer read(JsonReader reader) throws IOException {
        Buffer buffer = new Buffer();
        JsonWriter writer = JsonWriter.of(buffer);
        writer.setSerializeNulls(true);
        copy(reader, writer);
        writer.close();
        return new JsonBuffer(buffer.readUtf8());
    }

    void write(JsonWriter writer) throws IOException {
        writer.value(new Buffer().writeUtf8(json));
    }

    // Token by token, numbers as their literal text.
    private static void copy(JsonReader reader, JsonWriter writer) throws IOException {
        switch (reader.peek()) {
            case BEGIN_OBJECT:
                reader.beginObject();
                writer.beginObject();
                while (reader.hasNext()) {
                    writer.name(reader.nextName());
                    copy(reader, writer);
                }
                reader.endObject();
                writer.endObject();
                break;
            case BEGIN_ARRAY:
                reader.beginArray();
                writer.beginArray();
                while (reader.hasNext()) {
                    copy(reader, writer);
                }
                reader.endArray();
                writer.endArray();
                break;
            case STRING:
                writer.value(reader.nextString());
                break;
            case NUMBER:
                writer.value(new Buffer().writeUtf8(reader.nextString()));
                break;
            case BOOLEAN:
                writer.value(reader.nextBoolean());
                break;
            default:
                writer.nullValue();
                reader.nextNull();
        }
    }
}

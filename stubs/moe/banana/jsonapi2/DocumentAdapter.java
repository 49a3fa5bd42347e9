// Part of the stand-in for moe.banana.jsonapi2 (moshi-jsonapi): reads and writes a top-level document
// ("data", "included", "meta"); each resource is read by the class registered for its "type" and
// keeps the document, through which its relationships resolve.
package moe.banana.jsonapi2;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class DocumentAdapter extends JsonAdapter<Document> {

    private final boolean array;

    private final Map<String, Class<? extends Resource>> types;

    private final Moshi moshi;

    DocumentAdapter(boolean array, Map<String, Class<? extends Resource>> types, Moshi moshi) {
        this.array = array;
        this.types = types;
        this.moshi = moshi;
    }

    @Override
    public Document fromJson(JsonReader reader) throws IOException {
        List<Resource> data = new ArrayList<>();
        List<Resource> included = new ArrayList<>();
        JsonBuffer meta = null;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "data":
                    if (array) {
                        readResources(reader, data);
                    } else if (reader.peek() == JsonReader.Token.NULL) {
                        reader.nextNull();
                    } else {
                        data.add(readResource(reader));
                    }
                    break;
                case "included":
                    readResources(reader, included);
                    break;
                case "meta":
                    meta = JsonBuffer.read(reader);
                    break;
                default:
                    // Members other than "data", "included" and "meta", such as "errors" and
                    // "links", are skipped here and lost, so they are never written back either;
                    // moshi-jsonapi instead keeps them on the document.
                    reader.skipValue();
            }
        }
        reader.endObject();

        Document document;
        if (array) {
            ArrayDocument<Resource> arrayDocument = new ArrayDocument<>();
            arrayDocument.addAll(data);
            arrayDocument.meta = meta;
            document = arrayDocument;
        } else {
            ObjectDocument<Resource> objectDocument = new ObjectDocument<>();
            objectDocument.set(data.isEmpty() ? null : data.get(0));
            objectDocument.meta = meta;
            document = objectDocument;
        }
        document.getIncluded().addAll(included);
        for (Resource resource : data) {
            resource.document = document;
        }
        for (Resource resource : included) {
            resource.document = document;
        }
        return document;
    }

    private void readResources(JsonReader reader, List<Resource> resources) throws IOException {
        reader.beginArray();
        while (reader.hasNext()) {
            resources.add(readResource(reader));
        }
        reader.endArray();
    }

    private Resource readResource(JsonReader reader) throws IOException {
        String type = null;
        JsonReader peek = reader.peekJson();
        peek.beginObject();
        while (type == null && peek.hasNext()) {
            if (peek.nextName().equals("type")) {
                type = peek.nextString();
            } else {
                peek.skipValue();
            }
        }
        Class<? extends Resource> resourceClass = types.get(type);
        if (resourceClass == null) {
            throw new JsonDataException("Unknown resource type " + type + " at " + reader.getPath());
        }
        return moshi.adapter(resourceClass).fromJson(reader);
    }

    @Override
    public void toJson(JsonWriter writer, Document document) throws IOException {
        writer.beginObject();
        writer.name("data");
        if (array) {
            writer.beginArray();
            for (Resource resource : (ArrayDocument<?>) document) {
                writeResource(writer, resource);
            }
            writer.endArray();
        } else if (((ObjectDocument<?>) document).get() != null) {
            writeResource(writer, ((ObjectDocument<?>) document).get());
        } else {
            boolean serializeNulls = writer.getSerializeNulls();
            writer.setSerializeNulls(true);
            writer.nullValue();
            writer.setSerializeNulls(serializeNulls);
        }
        if (!document.getIncluded().isEmpty()) {
            writer.name("included").beginArray();
            for (Resource resource : document.getIncluded()) {
                writeResource(writer, resource);
            }
            writer.endArray();
        }
        if (document.getMeta() != null) {
            writer.name("meta");
            document.getMeta().write(writer);
        }
        writer.endObject();
    }

    @SuppressWarnings("unchecked")
    private void writeResource(JsonWriter writer, Resource resource) throws IOException {
        moshi.adapter((Class<Resource>) resource.getClass()).toJson(writer, resource);
    }
}

// Stand-in for moe.banana.jsonapi2.HasOne (moshi-jsonapi): a to-one relationship, kept as its linkage
// and resolved through a document.
package moe.banana.jsonapi2;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

public class HasOne<T extends Resource> {

    final ResourceIdentifier linkage;

    HasOne(ResourceIdentifier linkage) {
        this.linkage = linkage;
    }

    /** The linked resource from the document's data or included, or null when it is not there. */
    @SuppressWarnings("unchecked")
    public T get(Document document) {
        return linkage != null ? (T) document.find(linkage) : null;
    }

    /** A relationship object: {"data": {"type", "id"} or null}; null when it has no "data". */
    static class Adapter extends JsonAdapter<HasOne<?>> {
        @Override
        public HasOne<?> fromJson(JsonReader reader) throws IOException {
            HasOne<?> hasOne = null;
            reader.beginObject();
            while (reader.hasNext()) {
                if (!reader.nextName().equals("data")) {
                    reader.skipValue();
                } else if (reader.peek() == JsonReader.Token.NULL) {
                    reader.nextNull();
                    hasOne = new HasOne<>(null);
                } else {
                    hasOne = new HasOne<>(ResourceIdentifier.read(reader));
                }
            }
            reader.endObject();
            return hasOne;
        }

        @Override
        public void toJson(JsonWriter writer, HasOne<?> hasOne) throws IOException {
            writer.beginObject();
            writer.name("data");
            if (hasOne.linkage != null) {
                hasOne.linkage.write(writer);
            } else {
                boolean serializeNulls = writer.getSerializeNulls();
                writer.setSerializeNulls(true);
                writer.nullValue();
                writer.setSerializeNulls(serializeNulls);
            }
            writer.endObject();
        }
    }
}

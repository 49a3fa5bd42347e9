// Stand-in for moe.banana.jsonapi2.HasMany (moshi-jsonapi): a to-many relationship, kept as its
// linkage and resolved through a document.
package moe.banana.jsonapi2;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HasMany<T extends Resource> {

    final List<ResourceIdentifier> linkage;

    HasMany(List<ResourceIdentifier> linkage) {
        this.linkage = linkage;
    }

    /**
     * The linked resources in linkage order; null, as for an absent relationship, when the document
     * does not hold them all (a relationship listed but not included).
     */
    @SuppressWarnings("unchecked")
    public List<T> get(Document document) {
        List<T> resources = new ArrayList<>();
        for (ResourceIdentifier identifier : linkage) {
            T resource = (T) document.find(identifier);
            if (resource == null) {
                return null;
            }
            resources.add(resource);
        }
        return resources;
    }

    /** A relationship object: {"data": [{"type", "id"}, ...]}; null when it has no "data". */
    static class Adapter extends JsonAdapter<HasMany<?>> {
        @Override
        public HasMany<?> fromJson(JsonReader reader) throws IOException {
            HasMany<?> hasMany = null;
            reader.beginObject();
            while (reader.hasNext()) {
                if (reader.nextName().equals("data")) {
                    List<ResourceIdentifier> linkage = new ArrayList<>();
                    reader.beginArray();
                    while (reader.hasNext()) {
                        linkage.add(ResourceIdentifier.read(reader));
                    }
                    reader.endArray();
                    hasMany = new HasMany<>(linkage);
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            return hasMany;
        }

        @Override
        public void toJson(JsonWriter writer, HasMany<?> hasMany) throws IOException {
            writer.beginObject();
            writer.name("data").beginArray();
            for (ResourceIdentifier identifier : hasMany.linkage) {
                identifier.write(writer);
            }
            writer.endArray();
            writer.endObject();
        }
    }
}

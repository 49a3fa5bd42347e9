// Stand-in for moe.banana.jsonapi2.ResourceIdentifier (moshi-jsonapi): the type and id that a
// relationship's linkage names.
package moe.banana.jsonapi2;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

public class ResourceIdentifier {

    final String type;

    final String id;

    ResourceIdentifier(String type, String id) {
        this.type = type;
        this.id = id;
    }

    boolean matches(Resource resource) {
        return resource != null && type.equals(resource.getType()) && id.equals(resource.getId());
    }

    Resource findIn(Iterable<? extends Resource> resources) {
        for (Resource resource : resources) {
            if (matches(resource)) {
                return resource;
            }
        }
        return null;
    }

    static ResourceIdentifier read(JsonReader reader) throws IOException {
        String type = null, id = null;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "type":
                    type = reader.nextString();
                    break;
                case "id":
                    id = reader.nextString();
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        return new ResourceIdentifier(type, id);
    }

    void write(JsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("type").value(type);
        writer.name("id").value(id);
        writer.endObject();
    }
}

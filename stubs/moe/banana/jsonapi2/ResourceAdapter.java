// Part of the stand-in for moe.banana.jsonapi2 (moshi-jsonapi): reads and writes one resource object
// ({"type", "id", "attributes", "relationships"}), mapping its members onto the resource class's fields
// by their @Json names through Moshi; HasOne / HasMany fields are relationships, the others attributes.
package moe.banana.jsonapi2;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

final class ResourceAdapter<T extends Resource> extends JsonAdapter<T> {

    private final Constructor<T> constructor;

    private final Map<String, Binding> attributes = new LinkedHashMap<>();

    private final Map<String, Binding> relationships = new LinkedHashMap<>();

    ResourceAdapter(Class<T> type, Moshi moshi) {
        try {
            constructor = type.getDeclaredConstructor();
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(type + " has no constructor without arguments", e);
        }
        constructor.setAccessible(true);
        for (Class<?> c = type; c != Resource.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0) {
                    continue;
                }
                field.setAccessible(true);
                Json json = field.getAnnotation(Json.class);
                String name = json != null ? json.name() : field.getName();
                boolean relationship = field.getType() == HasOne.class || field.getType() == HasMany.class;
                (relationship ? relationships : attributes)
                        .putIfAbsent(name, new Binding(field, moshi.adapter(field.getGenericType())));
            }
        }
    }

    @Override
    public T fromJson(JsonReader reader) throws IOException {
        T resource;
        try {
            resource = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "id":
                    resource.id = reader.nextString();
                    break;
                case "attributes":
                    readFields(reader, attributes, resource);
                    break;
                case "relationships":
                    readFields(reader, relationships, resource);
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        return resource;
    }

    @Override
    public void toJson(JsonWriter writer, T resource) throws IOException {
        writer.beginObject();
        writer.name("type").value(resource.getType());
        writer.name("id").value(resource.getId());
        writeFields(writer, "attributes", attributes, resource);
        writeFields(writer, "relationships", relationships, resource);
        writer.endObject();
    }

    private static void readFields(JsonReader reader, Map<String, Binding> bindings, Object resource)
            throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            Binding binding = bindings.get(reader.nextName());
            if (binding != null) {
                binding.read(reader, resource);
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    private static void writeFields(JsonWriter writer, String member, Map<String, Binding> bindings,
                                    Object resource) throws IOException {
        writer.name(member).beginObject();
        for (Map.Entry<String, Binding> entry : bindings.entrySet()) {
            writer.name(entry.getKey());
            entry.getValue().write(writer, resource);
        }
        writer.endObject();
    }

    private static final class Binding {

        private final Field field;

        private final JsonAdapter<Object> adapter;

        Binding(Field field, JsonAdapter<Object> adapter) {
            this.field = field;
            this.adapter = adapter;
        }

        void read(JsonReader reader, Object resource) throws IOException {
            try {
                field.set(resource, adapter.fromJson(reader));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }

        void write(JsonWriter writer, Object resource) throws IOException {
            try {
                adapter.toJson(writer, field.get(resource));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
    }
}

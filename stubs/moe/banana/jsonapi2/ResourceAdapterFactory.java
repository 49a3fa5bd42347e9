// Stand-in for moe.banana.jsonapi2.ResourceAdapterFactory (moshi-jsonapi): the Moshi factory for the
// JSON:API resource classes added to it (each by its @JsonApi type), their relationships, and
// ArrayDocument / ObjectDocument of them.
package moe.banana.jsonapi2;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ResourceAdapterFactory implements JsonAdapter.Factory {

    private final Map<String, Class<? extends Resource>> types;

    private ResourceAdapterFactory(Map<String, Class<? extends Resource>> types) {
        this.types = types;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    @SuppressWarnings("unchecked")
    public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
        if (!annotations.isEmpty()) {
            return null;
        }
        Class<?> rawType = Types.getRawType(type);
        if (rawType == ArrayDocument.class || rawType == ObjectDocument.class) {
            return new DocumentAdapter(rawType == ArrayDocument.class, types, moshi).nullSafe();
        }
        if (rawType == HasOne.class) {
            return new HasOne.Adapter().nullSafe();
        }
        if (rawType == HasMany.class) {
            return new HasMany.Adapter().nullSafe();
        }
        if (types.containsValue(rawType)) {
            return new ResourceAdapter<>((Class<? extends Resource>) rawType, moshi).nullSafe();
        }
        return null;
    }

    public static class Builder {

        private final Map<String, Class<? extends Resource>> types = new HashMap<>();

        public Builder add(Class<? extends Resource> resourceClass) {
            types.put(resourceClass.getAnnotation(JsonApi.class).type(), resourceClass);
            return this;
        }

        public ResourceAdapterFactory build() {
            return new ResourceAdapterFactory(new HashMap<>(types));
        }
    }
}

// Stand-in for moe.banana.jsonapi2.ObjectDocument (moshi-jsonapi): a document whose "data" is one
// resource (or null).
package moe.banana.jsonapi2;

import java.util.ArrayList;
import java.util.List;

public class ObjectDocument<T extends Resource> implements Document {

    private T data;

    private final List<Resource> included = new ArrayList<>();

    JsonBuffer meta;

    public T get() {
        return data;
    }

    public void set(T data) {
        this.data = data;
    }

    @Override
    public List<Resource> getIncluded() {
        return included;
    }

    @Override
    public JsonBuffer getMeta() {
        return meta;
    }

    @Override
    public Resource find(ResourceIdentifier identifier) {
        return identifier.matches(data) ? data : identifier.findIn(included);
    }
}

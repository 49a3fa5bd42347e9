// Stand-in for moe.banana.jsonapi2.ArrayDocument (moshi-jsonapi): a document whose "data" is an array;
// the document is the list of those resources.
package moe.banana.jsonapi2;

import java.util.ArrayList;
import java.util.List;

public class ArrayDocument<T extends Resource> extends ArrayList<T> implements Document {

    private final List<Resource> included = new ArrayList<>();

    JsonBuffer meta;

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
        Resource found = identifier.findIn(this);
        return found != null ? found : identifier.findIn(included);
    }
}

// Stand-in for moe.banana.jsonapi2.Resource (moshi-jsonapi): base of the JSON:API resource classes.
// The type comes from the class's @JsonApi; the document is the one the resource was read from, and
// relationships are resolved against it.
package moe.banana.jsonapi2;

public abstract class Resource {

    String id;

    transient Document document;

    public String getId() {
        return id;
    }

    public String getType() {
        return getClass().getAnnotation(JsonApi.class).type();
    }

    public Document getDocument() {
        return document;
    }
}

// Stand-in for moe.banana.jsonapi2.Document (moshi-jsonapi): a JSON:API top-level document, with its
// included resources and its meta.
package moe.banana.jsonapi2;

import java.util.List;

public interface Document {

    List<Resource> getIncluded();

    JsonBuffer getMeta();

    /** The resource of the identifier's type and id among the document's data, then its included. */
    Resource find(ResourceIdentifier identifier);
}

package io.realm;

import java.util.Collections;

// Stand-in for io.realm.RealmObject (Realm Java): the base class of the models the in-memory store
// keeps (see Realm).
public abstract class RealmObject {

    public final void deleteFromRealm() {
        Realm.remove(Collections.singletonList(this));
    }
}

package io.realm;

import java.util.ArrayList;

// Stand-in for io.realm.RealmResults (Realm Java): the stored objects a query found, in its order.
// The objects are the stored ones, so changes to them are changes to the store.
public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults() {
    }

    public void deleteAllFromRealm() {
        Realm.remove(this);
        clear();
    }
}

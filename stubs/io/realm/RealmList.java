package io.realm;

import java.util.ArrayList;

// Stand-in for io.realm.RealmList (Realm Java): a to-many link of a model, which the code also uses
// as a plain list. The store keeps the list a stored object holds (see Realm).
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }

    public E last() {
        return get(size() - 1);
    }
}

package io.realm;

// Stand-in for io.realm.Sort (Realm Java): the order RealmQuery.sort applies to a field.
public enum Sort {
    ASCENDING,
    DESCENDING
}

package io.realm;

// Stand-in for io.realm.Case (Realm Java): whether RealmQuery string conditions respect case.
public enum Case {
    SENSITIVE,
    INSENSITIVE
}

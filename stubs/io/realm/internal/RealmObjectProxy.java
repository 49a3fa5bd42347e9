package io.realm.internal;

// Stand-in for io.realm.internal.RealmObjectProxy (Realm Java): the interface Realm's generated
// proxy classes implement. The in-memory store keeps the model objects themselves, so no class
// implements it here and the models' "instanceof RealmObjectProxy" checks stay false.
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}

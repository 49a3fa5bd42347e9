package io.realm;

// Stand-in for io.realm.RealmConfiguration (Realm Java). The in-memory store has no file and no
// schema version, so there is never a migration to run: its data lasts for the process, as a
// cache deleted on migration would.
public class RealmConfiguration {

    private RealmConfiguration() {
    }

    public static class Builder {

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}

// Stand-in for Realm's Java library (io.realm), whose native core does not load on the JVM: a
// configuration names its in-memory store; the other settings change nothing in memory.
package io.realm;

public class RealmConfiguration {

    final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    public static class Builder {
        private final String name = "default.realm";

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        // A fresh in-memory store has no older schema, so the migration never runs.
        public Builder migration(RealmMigration migration) {
            return this;
        }

        public Builder addModule(Object module) {
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allowWritesOnUiThread) {
            return this;
        }

        public Builder allowQueriesOnUiThread(boolean allowQueriesOnUiThread) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}

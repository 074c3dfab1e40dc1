// Stand-in for Realm's Java library (io.realm), whose native core does not load on the JVM; the
// in-memory store starts fresh and never calls a migration.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}

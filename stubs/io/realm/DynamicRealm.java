// Stand-in for Realm's Java library (io.realm), whose native core does not load on the JVM: only the
// schema that migrations edit.
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema = new RealmSchema();

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return schema;
    }
}

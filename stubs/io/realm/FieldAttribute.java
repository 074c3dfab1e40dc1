// Stand-in for Realm's Java library (io.realm), whose native core does not load on the JVM.
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY,
    REQUIRED
}

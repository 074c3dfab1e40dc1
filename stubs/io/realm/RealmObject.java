// Stand-in for Realm's Java library (io.realm), whose native core does not load on the JVM: the base
// class of stored objects; the in-memory store keeps the objects themselves.
package io.realm;

public abstract class RealmObject {
}

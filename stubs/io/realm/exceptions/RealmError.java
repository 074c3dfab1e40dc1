// Stand-in for Realm's Java library (io.realm), whose native core does not load on the JVM; the
// in-memory store never throws it.
package io.realm.exceptions;

public class RealmError extends Error {
}

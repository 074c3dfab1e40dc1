// Stand-in for Realm's Java library (io.realm), whose native core does not load on the JVM; the
// in-memory store has no file, so it never throws this.
package io.realm.exceptions;

public class RealmFileException extends RuntimeException {
}

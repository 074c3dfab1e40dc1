// Stand-in for Realm's Java library (io.realm), whose native core does not load on the JVM; the
// in-memory store makes no proxies, so no object implements this.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}

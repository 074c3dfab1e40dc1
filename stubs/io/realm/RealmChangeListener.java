// Stand-in for Realm's Java library (io.realm), whose native core does not load on the JVM.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}

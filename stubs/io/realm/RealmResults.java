// Stand-in for Realm's Java library (io.realm), whose native core does not load on the JVM: the
// objects a query found, as a list taken when it ran.
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> items;

    RealmResults(Realm realm, Class<E> clazz, List<E> items) {
        this.realm = realm;
        this.clazz = clazz;
        this.items = items;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    public boolean deleteAllFromRealm() {
        realm.checkOpen();
        Set<Object> doomed = Collections.newSetFromMap(new IdentityHashMap<>());
        doomed.addAll(items);
        items.clear();
        synchronized (realm.lock()) {
            return realm.table(clazz).removeIf(doomed::contains);
        }
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listener.onChange(this);
    }

    public void removeAllChangeListeners() {
        // addChangeListener delivers at once and keeps no listener, so there is none to remove.
    }
}

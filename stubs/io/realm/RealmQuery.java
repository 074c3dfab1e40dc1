// Stand-in for Realm's Java library (io.realm), whose native core does not load on the JVM: a query
// over the in-memory objects of one class, sorted by a field read by reflection.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private String sortField;
    private long limit = -1;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> sort(String fieldName) {
        sortField = fieldName;
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        this.limit = limit;
        return this;
    }

    public long count() {
        return findAll().size();
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        realm.checkOpen();
        List<E> found = new ArrayList<>();
        synchronized (realm.lock()) {
            for (RealmObject object : realm.table(clazz)) {
                found.add((E) object);
            }
        }
        if (sortField != null) {
            found.sort(Comparator.comparing(object -> (Comparable<Object>) read(object, sortField),
                    Comparator.nullsFirst(Comparator.naturalOrder())));
        }
        if (limit >= 0 && found.size() > limit) {
            found = new ArrayList<>(found.subList(0, (int) limit));
        }
        return new RealmResults<>(realm, clazz, found);
    }

    /**
     * Loads at once; the listener added to the results is called with them straight away.
     */
    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    static Object read(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in " + object.getClass().getSimpleName());
    }
}

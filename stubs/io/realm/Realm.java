// Stand-in for Realm's Java library (io.realm), whose native core does not load on the JVM: a small
// in-memory store, one per configuration name, holding the objects of each class in a list.
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.annotations.PrimaryKey;

public class Realm {

    private static final Map<String, Map<Class<?>, List<RealmObject>>> STORES = new HashMap<>();
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final Map<Class<?>, List<RealmObject>> store;
    private boolean closed;

    /**
     * Instances with the same configuration name share one store that lives only in memory for the
     * life of the process, not a Realm file.
     */
    private Realm(RealmConfiguration configuration) {
        synchronized (STORES) {
            Map<Class<?>, List<RealmObject>> found = STORES.get(configuration.name);
            if (found == null) {
                found = new HashMap<>();
                STORES.put(configuration.name, found);
            }
            store = found;
        }
    }

    public static synchronized void init(Context context) {
        applicationContext = context;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` and set a default configuration first.");
        }
        return new Realm(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(configuration);
    }

    /**
     * Does nothing and reports true.
     */
    public static boolean compactRealm(RealmConfiguration configuration) {
        return true;
    }

    /**
     * Clears the store even while instances are still open, where Realm throws
     * IllegalStateException.
     */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        synchronized (STORES) {
            Map<Class<?>, List<RealmObject>> found = STORES.get(configuration.name);
            if (found != null) {
                synchronized (found) {
                    found.clear();
                }
            }
        }
        return true;
    }

    public boolean isEmpty() {
        synchronized (store) {
            for (List<RealmObject> table : store.values()) {
                if (!table.isEmpty()) {
                    return false;
                }
            }
            return true;
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Needs no write transaction here and stores the caller's own object rather than a managed
     * copy; a stored object with an equal primary key is replaced, where Realm throws on a
     * duplicate key.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkOpen();
        synchronized (store) {
            List<RealmObject> table = table(object.getClass());
            Field key = primaryKey(object.getClass());
            if (key != null) {
                Object id = RealmQuery.read(object, key.getName());
                table.removeIf(stored -> id != null && id.equals(RealmQuery.read(stored, key.getName())));
            }
            table.add(object);
        }
        return object;
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        List<E> copied = new ArrayList<>();
        for (E object : objects) {
            copied.add(copyToRealm(object));
        }
        return copied;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkOpen();
        synchronized (store) {
            table(clazz).clear();
        }
    }

    /**
     * Runs the transaction at once on the calling thread, then reports success or the error.
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        try {
            checkOpen();
            transaction.execute(this);
        } catch (Throwable e) {
            onError.onError(e);
            return;
        }
        onSuccess.onSuccess();
    }

    public void close() {
        closed = true;
    }

    /** The stored objects of clazz; callers hold the store's lock. */
    List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = store.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            store.put(clazz, table);
        }
        return table;
    }

    Object lock() {
        return store;
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field;
                }
            }
        }
        return null;
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}

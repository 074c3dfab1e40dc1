/*
 * Keeps the account email and password in memory and mirrors each change into SecureStorage
 * asynchronously under two fixed keys. Each mutating method updates the fields first, bumps
 * writeCount and pendingWrites, and decrements pendingWrites in the write's completion callback.
 * get answers from memory when both values are set and then reads storage. The two counters decide
 * whether the stored values may replace the ones in memory.
 */
package com.lansalor.app.account;

import android.content.Context;

import com.lansalor.app.security.storage.SecureStorage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class CredentialStorage {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static CredentialStorage instance = null;

    public static CredentialStorage getInstance() {
        if (instance == null) {
            instance = new CredentialStorage();
        }
        return instance;
    }

    private String username;
    private String password;
    /**
     * Counts every store, storeUsername, storePassword and reset call; get compares the count from
     * before its read with the count after it.
     */
    private volatile int writeCount;
    /**
     * Number of storage writes or removals not yet finished; each is incremented before its async
     * call and decremented in its callback.
     */
    private final AtomicInteger pendingWrites = new AtomicInteger();

    /**
     * The memory fields update at once. The storage write finishes later; a get meanwhile keeps the
     * memory values rather than older stored ones.
     */
    public void store(Context context, String username, String password) {
        this.username = username;
        this.password = password;
        writeCount++;
        pendingWrites.incrementAndGet();
        Map<String, String> map = new HashMap<String, String>();
        map.put("com.lansalor.app.ACCOUNT_EMAIL", username);
        map.put("com.lansalor.app.ACCOUNT_PASSWORD", password);
        SecureStorage secureStorage = new SecureStorage(context);
        secureStorage.putAsync(map, result -> pendingWrites.decrementAndGet());
    }

    public void storeUsername(Context context, String username) {
        this.username = username;
        writeCount++;
        pendingWrites.incrementAndGet();
        SecureStorage secureStorage = new SecureStorage(context);
        secureStorage.putAsync("com.lansalor.app.ACCOUNT_EMAIL", username, result -> pendingWrites.decrementAndGet());
    }

    public void storePassword(Context context, String password) {
        this.password = password;
        writeCount++;
        pendingWrites.incrementAndGet();
        SecureStorage secureStorage = new SecureStorage(context);
        secureStorage.putAsync("com.lansalor.app.ACCOUNT_PASSWORD", password, result -> pendingWrites.decrementAndGet());
    }

    /**
     * Because memory is cleared first, a get started meanwhile makes no early callback and does
     * not accept the old stored values.
     */
    public void reset(Context context) {
        username = null;
        password = null;
        writeCount++;
        pendingWrites.incrementAndGet();
        Set<String> keys = new HashSet<String>();
        keys.add("com.lansalor.app.ACCOUNT_EMAIL");
        keys.add("com.lansalor.app.ACCOUNT_PASSWORD");
        SecureStorage secureStorage = new SecureStorage(context);
        secureStorage.removeAsync(keys, result -> pendingWrites.decrementAndGet());
    }

    public void get(Context context, final CredentialsCallback callback) {
        // The callback can fire twice: at once from memory when both values are set, and again
        // after the storage read.
        if (username != null && password != null) {
            callback.onCredentialsFound(username, password);
        }

        Set<String> keys = new HashSet<String>();
        keys.add("com.lansalor.app.ACCOUNT_EMAIL");
        keys.add("com.lansalor.app.ACCOUNT_PASSWORD");
        SecureStorage secureStorage = new SecureStorage(context);
        // Example: after store, pendingWrites stays at 1 until the write finishes, so a get
        // started then keeps the memory values. If a get starts with nothing pending at writeCount
        // 3 and storeUsername runs before the read returns, writeCount becomes 4 and the stored
        // values are discarded.
        final int readAt = writeCount;
        final boolean noPendingWrite = pendingWrites.get() == 0;
        secureStorage.getAsync(keys, values -> {
            // Overwrites the cache with stored values, including null when a key is absent,
            // unless a write or reset was still running when this read began or came after it.
            if (noPendingWrite && readAt == writeCount) {
                username = values.get("com.lansalor.app.ACCOUNT_EMAIL");
                password = values.get("com.lansalor.app.ACCOUNT_PASSWORD");
            }
            // Reports the memory values, which are null when neither memory nor storage held them.
            callback.onCredentialsFound(username, password);
        });
    }

    public interface CredentialsCallback {
        void onCredentialsFound(String username, String password);
    }
}

/*
 * Downloads thumbnail bitmaps by URL on a cached thread pool, keeps the decoded ones in memory and
 * notifies the listeners registered for that URL once. loadThumbnail answers from the cache at
 * once, or registers the listener and submits a retrying download. The finished task caches a
 * non-null result and hands the result to the listeners. clear and reset cancel running tasks,
 * drop cached bitmaps and forget pending listeners.
 */
package com.lansalor.app.smartanalytics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.utils.FeatureAvailability;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.annotation.Nullable;

public class ArloSmartThumbnailLoader {

    private static final String TAG = ArloSmartThumbnailLoader.class.getSimpleName();

    /**
     * All three maps are keyed by thumbnail URL: cached bitmaps, running download tasks, and the
     * listeners waiting on each URL.
     */
    private Map<String, Bitmap> mBitmaps = new ConcurrentHashMap<>();
    private Map<String, Future> mThumbnailFutures = new ConcurrentHashMap<>();
    private Map<String, Set<OnThumbnailLoadedListener>> mListeners = new ConcurrentHashMap<>();
    private ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Because the loop repeats while attempts <= this value, a download is tried up to 11 times.
     * The waits between tries add up to 100 ms × (2 + 4 + … + 1024) = 204.6 s.
     */
    private static int MAX_LOAD_ATTEMPTS = 10;


    public ArloSmartThumbnailLoader() {}

    public void loadThumbnail(String thumbnailUrl, OnThumbnailLoadedListener listener) {
        if (mBitmaps.containsKey(thumbnailUrl)) {
            // A cache hit calls the listener right away on the caller's thread; on a miss it is
            // called later on a pool thread.
            listener.onThumbnailLoaded(mBitmaps.get(thumbnailUrl));
        } else {
            // Each miss submits its own download, even when one for the same URL is already
            // running. The future stored below replaces any earlier future for that URL.
            addListener(thumbnailUrl, listener);
            Runnable requestRunnable = () -> {
                Bitmap bitmap = null;
                int attempts = 0;
                do {
                    try {
                        Thread.sleep(getWaitTime(attempts));
                        HttpURLConnection conn = (HttpURLConnection) new URL(thumbnailUrl).openConnection();
                        try {
                            conn.setDoInput(true);
                            conn.setConnectTimeout(10000);
                            conn.setReadTimeout(10000);
                            conn.connect();
                            try (InputStream in = conn.getInputStream()) {
                                // decodeStream gives null for data it cannot decode, which leads
                                // to another attempt, just as an IOException does.
                                bitmap = BitmapFactory.decodeStream(in);
                            }
                        } finally {
                            conn.disconnect();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                        return;
                    } finally {
                        if (FeatureAvailability.isLoggingEnabled()) {
                            ArloLog.d(TAG, "loading bitmap with url: " + thumbnailUrl + " successful - " + (bitmap != null)  + "; attempt - " + attempts, true);
                        }
                    }
                    attempts++;
                } while (bitmap == null && attempts <= MAX_LOAD_ATTEMPTS);

                if (FeatureAvailability.isLoggingEnabled()) {
                    ArloLog.d(TAG, "loading bitmap is successful: " + (bitmap != null), true);
                }

                // cancel(true) during blocking network I/O may not throw, so the flag is checked
                // here before anything is cached or any listener is called.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }

                onThumbnailLoaded(thumbnailUrl, bitmap);
            };
            mThumbnailFutures.put(thumbnailUrl, executor.submit(requestRunnable));
        }
    }

    public Bitmap getCachedThumbnail(String thumbnailUrl) {
        return mBitmaps.get(thumbnailUrl);
    }

    /**
     * Runs on the pool thread. When every attempt fails the bitmap is null; it is not cached but
     * is still passed to the listeners.
     */
    private void onThumbnailLoaded(String thumbnailUrl, Bitmap bitmap) {
        if (bitmap != null) {
            mBitmaps.put(thumbnailUrl, bitmap);
        }

        // The listeners are taken and removed in one step. A listener added afterwards stays
        // registered for its own download.
        Set<OnThumbnailLoadedListener> listeners;
        synchronized (mListeners) {
            listeners = mListeners.remove(thumbnailUrl);
        }
        if (listeners != null) {
            for (OnThumbnailLoadedListener listener : listeners) {
                listener.onThumbnailLoaded(bitmap);
            }
        }
        ArloLog.d(TAG, "Loaded: " + mBitmaps.size(), true);
    }

    /**
     * Cancelling interrupts the download, which then stops without caching its bitmap.
     */
    public void clear(String thumbnailUrl) {
        mBitmaps.remove(thumbnailUrl);
        Future task = mThumbnailFutures.remove(thumbnailUrl);
        if (task != null) {
            task.cancel(true);
        }

        // Pending listeners for the URL are dropped so they are not called for this load.
        removeListeners(thumbnailUrl);
        ArloLog.d(TAG, "Cleared: " + mBitmaps.size(), true);
    }

    private void addListener(String thumbnailUrl, OnThumbnailLoadedListener listener) {
        synchronized (mListeners) {
            Set<OnThumbnailLoadedListener> listeners = mListeners.get(thumbnailUrl);
            if (listeners == null) {
                listeners = new CopyOnWriteArraySet<>();
                mListeners.put(thumbnailUrl, listeners);
            }
            listeners.add(listener);
        }
    }

    private void removeListeners(String thumbnailUrl) {
        mListeners.remove(thumbnailUrl);
    }

    private Set<OnThumbnailLoadedListener> getListeners(String thumbnailUrl) {
        if (mListeners.containsKey(thumbnailUrl)) {
            return mListeners.get(thumbnailUrl);
        }
        return new HashSet<>();
    }

    public void reset() {
        mBitmaps.clear();

        // Cancels every running download in the same way clear does for one URL.
        for (Future thumbnailFuture : mThumbnailFutures.values()) {
            thumbnailFuture.cancel(true);
        }
        mThumbnailFutures.clear();

        mListeners.clear();
    }

    // Exponential backoff between attempts: none before the first, then 100ms * 2^attempts
    private long getWaitTime(int numberOfAttempts) {
        // For example, attempt 1 waits 200 ms and attempt 10, the last one, waits 102400 ms.
        return  (numberOfAttempts <= 0 ? 0L : (100L * (1L << numberOfAttempts)));
    }

    public interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(@Nullable Bitmap bitmap);
    }
}

package com.lansalor.app.asyncbitmaps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Loads images off the main thread and keeps the decoded ones in a memory cache. Subclasses say
 * how an image is obtained from its key in processBitmap.
 */
public abstract class ImageWorker {

    /**
     * Told on the main thread when a load has finished.
     */
    public interface OnImageLoadedListener {
        void onImageLoaded(BitmapDrawable bitmapDrawable);

        void onImageLoadFailed();
    }

    private static final int MEMORY_CACHE_DIVIDER = 8;

    protected final Resources mResources;
    private final LruCache<String, BitmapDrawable> mMemoryCache;

    protected ImageWorker(Context context) {
        mResources = context.getResources();
        int cacheSizeKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / MEMORY_CACHE_DIVIDER);
        mMemoryCache = new LruCache<String, BitmapDrawable>(cacheSizeKb) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                Bitmap bitmap = value.getBitmap();
                return Math.max(1, bitmap.getByteCount() / 1024);
            }
        };
    }

    /**
     * A cached image is handed to the listener at once; otherwise it is loaded in the background.
     * A null key fails.
     */
    public void loadImage(final String key, final OnImageLoadedListener listener) {
        if (key == null) {
            if (listener != null) {
                listener.onImageLoadFailed();
            }
            return;
        }

        BitmapDrawable cached = mMemoryCache.get(key);
        if (cached != null) {
            if (listener != null) {
                listener.onImageLoaded(cached);
            }
            return;
        }

        new AsyncTask<Void, Void, BitmapDrawable>() {
            @Override
            protected BitmapDrawable doInBackground(Void... params) {
                Bitmap bitmap = processBitmap(key);
                if (bitmap == null) {
                    return null;
                }
                BitmapDrawable drawable = new BitmapDrawable(mResources, bitmap);
                mMemoryCache.put(key, drawable);
                return drawable;
            }

            @Override
            protected void onPostExecute(BitmapDrawable bitmapDrawable) {
                if (listener == null) {
                    return;
                }
                if (bitmapDrawable != null) {
                    listener.onImageLoaded(bitmapDrawable);
                } else {
                    listener.onImageLoadFailed();
                }
            }
        }.executeOnExecutor(AsyncTask.DUAL_THREAD_EXECUTOR);
    }

    /**
     * Makes the bitmap of the key, or null; called off the main thread.
     */
    protected abstract Bitmap processBitmap(String key);
}

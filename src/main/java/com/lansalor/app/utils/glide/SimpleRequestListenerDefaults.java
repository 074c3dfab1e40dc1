/*
 * Static bodies for the SimpleRequestListener defaults, turning Glide's callbacks into
 * onDownloadSuccess and onDownloadFailure.
 */
package com.lansalor.app.utils.glide;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

/**
 * Provides static functions for SimpleRequestListener default method implementations.
 */
public final class SimpleRequestListenerDefaults {
    /**
     * Untyped entry: casts resource to Drawable, which throws ClassCastException for any other
     * type, and calls the listener's onResourceReady, whose default comes back to the Drawable
     * overload below.
     */
    public static boolean onResourceReady(
            SimpleRequestListener listener,
            @NonNull Object resource,
            Object model,
            @NonNull Target target,
            DataSource dataSource, boolean isFirstResource) {
        return listener.onResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
    }
    /**
     * Reports e, which may be null, to onDownloadFailure; returning false lets the target show its
     * error drawable.
     */
    public static boolean onLoadFailed(SimpleRequestListener listener, GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        listener.onDownloadFailure(e);
        return false;
    }
    /**
     * Returning false after onDownloadSuccess leaves Glide to deliver resource to the target as
     * usual.
     */
    public static boolean onResourceReady(SimpleRequestListener listener, Drawable resource, Object model, Target<Drawable> target,
                                                 DataSource dataSource, boolean isFirstResource) {
        listener.onDownloadSuccess(resource);
        return false;
    }
}

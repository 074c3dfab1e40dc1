package com.lansalor.app.utils.glide;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * A simple Glide RequestListener for Drawable that has a more specific typing and more easily
 * understandable callback names.
 */
public interface SimpleRequestListener extends RequestListener<Drawable> {
    /**
     * Narrowed to Drawable. SimpleRequestListenerDefaults routes the two Glide callbacks to
     * onDownloadFailure and onDownloadSuccess.
     */
    @Override
    default boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return SimpleRequestListenerDefaults.onLoadFailed(this, e, model, target, isFirstResource);
    }

    @Override
    default boolean onResourceReady(@NonNull Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return SimpleRequestListenerDefaults.onResourceReady(this, resource, model, target, dataSource, isFirstResource);
    }

    void onDownloadFailure(@Nullable GlideException e);

    void onDownloadSuccess(@NonNull Drawable resource);
}

/*
 * Loads a url into an image view with Glide and reports the result to the given listener.
 */
package com.lansalor.feed.ui.main

import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

/**
 * Loads the feed thumbnail to the [view]
 *
 */
internal inline fun loadThumbnail(
    view: AppCompatImageView,
    url: String,
    requestListener: GlideRequestListener,
) {
    // The request is bound to the view's lifecycle.
    Glide
        .with(view)
        .load(url)
        .addListener(requestListener)
        .into(view)
}

/*
 * Adapts Glide's RequestListener into two simpler callbacks, one for a failed load and one for a
 * ready drawable.
 */
package com.lansalor.feed.ui.main

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Wrapper of the Glide request listener used for feed downloads
 *
 */
interface GlideRequestListener : RequestListener<Drawable> {
    fun onDownloadSuccess(resource: Drawable)

    fun onDownloadFailure(e: GlideException?)

    /**
     * Returning false lets Glide still run its own failure handling on the target, such as an
     * error placeholder.
     */
    override fun onLoadFailed(
        e: GlideException?,
        model: Any,
        target: Target<Drawable>,
        isFirstResource: Boolean,
    ): Boolean = onDownloadFailure(e).let { false }

    /**
     * Returning false lets Glide still set the drawable on the target; true would mean the
     * listener had handled it.
     */
    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean = onDownloadSuccess(resource).let { false }

}

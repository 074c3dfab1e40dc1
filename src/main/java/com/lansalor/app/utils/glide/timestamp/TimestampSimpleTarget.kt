/*
 * Glide target that hands the subclass the loaded drawable together with the timestamp stored for
 * its URL in the shared timestamp map.
 */
package com.lansalor.app.utils.glide.timestamp

import android.graphics.drawable.Drawable

import com.lansalor.app.utils.glide.ImageTimestampUtils
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

abstract class TimestampSimpleTarget(private val url: String) : SimpleTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        // A URL with no entry reports 0.
        val timestamp = ImageTimestampUtils.timestamps[this.url] ?: 0L
        onResourceReady(resource, timestamp)
    }

    abstract fun onResourceReady(resource: Drawable, timestamp: Long)
}

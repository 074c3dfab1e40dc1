/*
 * Seeds the shared timestamp map with 0 for a URL not seen before, keeping any existing value,
 * then starts an ordinary Glide load of that URL.
 */
package com.lansalor.app.utils.glide.timestamp

import android.graphics.drawable.Drawable

import com.lansalor.app.utils.glide.GlideRequest
import com.lansalor.app.utils.glide.GlideRequests
import com.lansalor.app.utils.glide.ImageTimestampUtils

fun GlideRequests.loadWithTimestamp(url: String): GlideRequest<Drawable> {
    if (!ImageTimestampUtils.timestamps.containsKey(url)) {
        ImageTimestampUtils.timestamps[url] = 0L
    }
    return load(url)
}

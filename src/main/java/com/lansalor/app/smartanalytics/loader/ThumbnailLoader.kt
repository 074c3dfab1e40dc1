/*
 * Loads a GIF as frames or a bitmap from a URL; the listener gets the result via onSuccess, or
 * onFailure with no details.
 */
package com.lansalor.app.smartanalytics.loader

import android.content.Context
import android.graphics.Bitmap
import com.lansalor.app.smartanalytics.notification.animated.GifFrame

interface ThumbnailLoader {
    fun loadGif(context: Context, url: String?, listener: OnLoadFinishedListener<List<GifFrame>>)
    fun loadBitmap(context: Context, url:String, listener: OnLoadFinishedListener<Bitmap>)

    interface OnLoadFinishedListener<T> {
        fun onSuccess(resource: T)
        fun onFailure()
    }
}

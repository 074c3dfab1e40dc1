/*
 * One decoded GIF frame and how long it is shown.
 */
package com.lansalor.app.smartanalytics.notification.animated

import android.graphics.Bitmap

data class GifFrame(
    val bitmap: Bitmap,
    val durationMillis: Long
)

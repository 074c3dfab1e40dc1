/*
 * Content variant for a video: the thumbnail and playable URLs, the length in milliseconds, the
 * aspect ratio and an optional resolution.
 */
package com.lansalor.app.ui.library.carousel.item.base

import com.lansalor.devices.arlosmart.utils.StatusBitmapCreator

data class Video(
    val thumbnailUrl: String,
    val contentUrl: String,
    val contentLengthMillis: Long,
    val aspectRatio: Float,
    val resolution: StatusBitmapCreator.VIDEO_RESOLUTION?
) : Content()

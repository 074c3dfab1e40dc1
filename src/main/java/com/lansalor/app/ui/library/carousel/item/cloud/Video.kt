/*
 * Immutable description of a cloud video: thumbnail and content URLs, length in milliseconds,
 * aspect ratio, and a resolution that may be null.
 */
package com.lansalor.app.ui.library.carousel.item.cloud

import com.lansalor.devices.arlosmart.utils.StatusBitmapCreator

data class Video(
    val thumbnailUrl: String,
    val contentUrl: String,
    val contentLengthMillis: Long,
    val aspectRatio: Float,
    val resolution: StatusBitmapCreator.VIDEO_RESOLUTION?
) : Content()

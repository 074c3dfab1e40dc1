/*
 * Optional bit rate, codec tag and frame size; only codecTagString has a default.
 */
package com.lansalor.feed.database.model

data class MediaMeta(
    val bitRate: Int?,
    val codecTagString: String? = null,
    val height: Int?,
    val width: Int?
)

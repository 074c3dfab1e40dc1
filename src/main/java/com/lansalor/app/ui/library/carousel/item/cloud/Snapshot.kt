/*
 * Immutable description of a cloud still image: thumbnail URL plus aspect ratio.
 */
package com.lansalor.app.ui.library.carousel.item.cloud

data class Snapshot(
    val thumbnailUrl: String,
    val aspectRatio: Float
) : Content()

/*
 * Content variant for a still image: its thumbnail URL and aspect ratio.
 */
package com.lansalor.app.ui.library.carousel.item.base

data class Snapshot(
    val thumbnailUrl: String,
    val aspectRatio: Float
) : Content()

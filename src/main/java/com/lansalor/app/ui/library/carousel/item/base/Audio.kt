/*
 * Content variant for audio: the URL to play and its length in milliseconds.
 */
package com.lansalor.app.ui.library.carousel.item.base

data class Audio(
    val contentUrl: String,
    val contentLengthMillis: Long
) : Content()

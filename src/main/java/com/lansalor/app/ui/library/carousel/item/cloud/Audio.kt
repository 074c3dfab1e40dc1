/*
 * Immutable description of a cloud audio recording: a content URL and its length in milliseconds.
 */
package com.lansalor.app.ui.library.carousel.item.cloud

data class Audio(
    val contentUrl: String,
    val contentLengthMillis: Long
) : Content()

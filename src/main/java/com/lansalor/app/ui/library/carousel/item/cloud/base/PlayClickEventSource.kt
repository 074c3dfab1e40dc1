/*
 * Lets views register callbacks told whether playback is running when play is clicked.
 */
package com.lansalor.app.ui.library.carousel.item.cloud.base

interface PlayClickEventSource {
    fun addOnPlayClickListener(listener: OnPlayClickListener)
    fun removeOnPlayClickListener(listener: OnPlayClickListener)

    fun interface OnPlayClickListener {
        fun onPlayClick(isPlaying: Boolean)
    }
}

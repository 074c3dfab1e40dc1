package com.lansalor.app.feed.ui.layout

import com.lansalor.devices.camera.CameraInfo

/**
 * What a focused feed event shows besides its recording: when it was recorded, what was detected,
 * the favourite state and a shortcut to the camera's live view.
 */
interface FeedEventView {
    fun setRecordingInfo(createdTS: Long, smartObject: CameraInfo.ANALYTICS_OBJECT?)

    fun showViewLiveCamera(callback: () -> Unit)

    fun setFavorite(favorite: Boolean)

    interface LiveViewListener {
        fun onLiveViewSelected(deviceId: String)
    }
}

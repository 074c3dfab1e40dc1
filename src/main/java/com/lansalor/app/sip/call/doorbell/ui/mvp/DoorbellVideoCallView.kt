/*
 * Adds to the doorbell call view the loading, video window and snapshot calls that the video
 * presenter makes.
 */
package com.lansalor.app.sip.call.doorbell.ui.mvp

import org.pjsip.pjsua2.VideoWindow

interface DoorbellVideoCallView : DoorbellCallView {

    fun setFrameLoading(isLoading: Boolean)

    fun setVideoWindow(videoWindow: VideoWindow?)

    fun updateCameraImage(imageUrl: String, thumbnailUrl: String?)
}

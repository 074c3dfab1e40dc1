/*
 * Holds the camera, CVR flag, playback mode and optional player session for the video area.
 */
package com.lansalor.app.main.details.camera

import com.lansalor.app.stream.base.BasePlayerSession
import com.lansalor.app.widget.player.record.VideoViewLayout
import com.lansalor.devices.camera.CameraInfo

/**
 * Only cameraInfo and isCvrEnabled lack defaults, so every construction must supply them.
 */
data class VideoState(
    val cameraInfo: CameraInfo,
    val isCvrEnabled: Boolean,
    val playbackMode: VideoViewLayout.PLAYBACK_MODE = VideoViewLayout.PLAYBACK_MODE.live,
    val playerSession: BasePlayerSession? = null,
    val isCvrAvailable: Boolean = false,
    val hasNextClip: Boolean = false
)

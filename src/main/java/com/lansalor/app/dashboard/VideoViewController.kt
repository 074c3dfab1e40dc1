package com.lansalor.app.dashboard

import com.lansalor.app.stream.player.IjkPlayerSession
import com.lansalor.app.widget.player.record.VideoViewLayout
import com.lansalor.app.widget.player.stream.IjkPlayerController
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.INotificationListener

/**
 * Any video view that needs access to video related playback or action clicks.
 */
abstract class VideoViewController(
    val videoViewLayout: VideoViewLayout
) : VideoViewLayout.OnShutterButtonClickListener,
    VideoViewLayout.OnBtnNumRecordingsClickListener,
    IjkPlayerController.IjkPlayerControllerActionListener,
    IjkPlayerController.OnSnapshotRequestedListener,
    IjkPlayerSession.OnPlayerSessionChangeListener,
    IjkPlayerController.OnVideoPlayerControlClickListener,
    INotificationListener {

    /**
     * Supply a player controller with a given camera's data.
     * @param camera - any [CameraInfo] object.
     * @return - a player controller for the supplied device.
     */
    abstract fun getPlayerController(camera: CameraInfo): IjkPlayerController
}

/*
 * Video view controller for the device reorder screen that builds a stream player on the layout's
 * surface and reacts to almost no player or control events. getPlayerController creates a
 * StreamPlayerController from the streaming module's measurement repository and the layout's
 * context, then attaches the camera. It also registers this controller as the player's invalidate,
 * snapshot and control-click listener. Those events therefore come back to the overrides here, and
 * almost all of them do nothing. Only video size changes are passed on, to resize the layout.
 */
package com.lansalor.app.main.device.edit

import com.lansalor.app.dashboard.VideoViewController
import com.lansalor.app.stream.StreamPlayerController
import com.lansalor.app.stream.StreamUtils
import com.lansalor.app.stream.base.BasePlayerSession
import com.lansalor.app.stream.error.Error
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.widget.player.record.VideoViewLayout
import com.lansalor.app.widget.player.stream.IjkPlayerController
import com.lansalor.app.widget.player.stream.SessionSurfaceView
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.IBSNotification

class EditDevicesOrderVideoViewController(videoViewLayout: VideoViewLayout) : VideoViewController(videoViewLayout) {

    /**
     * The layout is cast to SessionSurfaceView, so a layout of another type throws
     * ClassCastException here.
     */
    override fun getPlayerController(camera: CameraInfo): IjkPlayerController {
        val playerController = StreamPlayerController(
            AppSingleton.getInstance().moduleProvider.streamingModule.measurementRepo, videoViewLayout as SessionSurfaceView,
            true,
            videoViewLayout.context
        )
        playerController.cameraInfo = camera
        playerController.onInvalidateVideoViewListener = this
        playerController.onSnapshotRequestedListener = this
        playerController.onVideoPlayerControlClickListener = this
        return playerController
    }

    override fun onVideoSizeChanged(videoViewId: String?, width: Int, height: Int) {
        // Passes the new dimensions to the layout; videoViewId is not used.
        videoViewLayout.onVideoSizeChanged(width, height)
    }

    /**
     * Fullscreen, push-to-talk, recordings, local storage and shutter requests have no effect on
     * this screen.
     */
    override fun onFullscreenRequest(isFullscreen: Boolean, videoViewId: String?) {
        //not needed
    }

    override fun onPTTRequest(isEnabled: Boolean, videoViewId: String?) {
        //not needed
    }

    override fun onBtnNumRecordingsClicked(cameraInfo: CameraInfo?) {
        //not needed
    }

    override fun onBtnLocalStorageClicked(cameraInfo: CameraInfo?) {
        //not needed
    }

    override fun onShutterButtonClicked(cameraInfo: CameraInfo?) {
        //not needed
    }

    /**
     * Buffering and state changes of the session are ignored, so the layout gets no updates from
     * them.
     */
    override fun onPlayerSessionBufferingUpdate(session: BasePlayerSession?, isBuffering: Boolean) {
        //not needed
    }

    override fun onPlayerSessionStateChanged(session: BasePlayerSession?, state: BasePlayerSession.State?) {
        //not needed
    }

    override fun onPlayerSessionError(session: BasePlayerSession?, error: Error) {
        TODO("Not yet implemented")
    }

    override fun onNotification(notification: IBSNotification?) {
        TODO("Not yet implemented")
    }

    /**
     * Snapshot, play and pause events from the registered player listeners end here with no
     * action.
     */
    override fun snapshotRequested() {
        //not needed
    }

    override fun onVideoPlayerPlayClicked(controller: IjkPlayerController) {
        //not needed

    }

    override fun onVideoPlayerPauseClicked(controller: IjkPlayerController) {
        //not needed

    }

    private fun startVideoStream(deviceId: String, videoViewLayout: VideoViewLayout) {
        val session = StreamUtils.getInstance().start(deviceId)
        StreamUtils.getInstance().setVideoEnabled(deviceId, true)
        videoViewLayout.controller?.session = session
    }
}

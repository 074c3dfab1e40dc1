/*
 * Connects one dashboard video tile to the stream layer and to the dashboard presenter. It builds
 * the stream player controller for a camera and turns play and pause into start and stop calls on
 * the shared StreamUtils singleton, keyed by device id. Fullscreen, push-to-talk and snapshot
 * requests go to the presenter's view and router. Device notifications are handled only while the
 * dashboard is visible, and only when a device, parent or gateway id matches this tile's camera; a
 * match posts a refresh runnable to the view. The fullscreen flag and dialog live on the
 * presenter, and stream sessions live in StreamUtils, so other parts of the dashboard see the same
 * state.
 */
package com.lansalor.app.dashboard

import com.lansalor.app.main.FullScreenWidgetDialog
import com.lansalor.app.stream.StreamPlayerController
import com.lansalor.app.stream.StreamUtils
import com.lansalor.app.stream.base.BasePlayerSession
import com.lansalor.app.stream.error.BasestationError
import com.lansalor.app.stream.error.ConnectionError
import com.lansalor.app.stream.error.Error
import com.lansalor.app.stream.error.MotionAlertError
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.activity.OrientationUtils
import com.lansalor.app.widget.camera.CameraWidgetErrorAdapter
import com.lansalor.app.widget.player.record.VideoViewLayout
import com.lansalor.app.widget.player.stream.IjkPlayerController
import com.lansalor.app.widget.player.stream.SessionSurfaceView
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.device.api.DeviceAction
import com.lansalor.devices.communication.device.api.DeviceResource
import com.lansalor.logger.ArloLog

/**
 * Each instance serves a single VideoViewLayout, and most callbacks act on that layout's
 * cameraInfo rather than on the videoViewId they are given; the siren flag in onPTTRequest is the
 * only case that looks a camera up by id.
 */
class DashboardVideoViewController(
    videoViewLayout: VideoViewLayout,
    private val presenter: DashboardPresenter
) : VideoViewController(videoViewLayout) {

    /**
     * Read only in onPTTRequest, where a non-null value makes enabling push-to-talk first call
     * stopPTT on the layout.
     */
    private var videoViewIdActivePTT: String? = null

    /**
     * The cast requires the layout to be a SessionSurfaceView, or it throws ClassCastException.
     * Registering this object as the three listeners routes invalidate, snapshot and play/pause
     * events back into this class.
     */
    override fun getPlayerController(camera: CameraInfo): IjkPlayerController {
        return StreamPlayerController(
            AppSingleton.getInstance().moduleProvider.streamingModule.measurementRepo,
            videoViewLayout as SessionSurfaceView,
            true,
            videoViewLayout.context
        ).apply {
            cameraInfo = camera
            onInvalidateVideoViewListener = this@DashboardVideoViewController
            onSnapshotRequestedListener = this@DashboardVideoViewController
            onVideoPlayerControlClickListener = this@DashboardVideoViewController
        }
    }

    override fun onShutterButtonClicked(cameraInfo: CameraInfo) {
        // onPlayClicked runs inside the callback handed to the router, so whether and when
        // playback starts is decided by showPrivacyDialogIfNeeded.
        presenter.router.showPrivacyDialogIfNeeded(cameraInfo, presenter.authenticationCallerView, {
            videoViewLayout.controller?.onPlayClicked()
        })
    }

    override fun onBtnNumRecordingsClicked(cameraInfo: CameraInfo?) {
        // Both buttons open the same device details screen; the cast assumes the CameraInfo is
        // also an ArloSmartDevice, and a null camera does nothing.
        cameraInfo?.let { presenter.openDeviceDetails(it as ArloSmartDevice) }
    }

    override fun onBtnLocalStorageClicked(cameraInfo: CameraInfo?) {
        cameraInfo?.let { presenter.openDeviceDetails(it as ArloSmartDevice) }
    }

    override fun onVideoSizeChanged(videoViewId: String?, width: Int, height: Int)
    {
        // The videoViewId is ignored; the size always goes to this controller's own layout.
        videoViewLayout.onVideoSizeChanged(width, height)
    }


    override fun onFullscreenRequest(isFullscreen: Boolean, videoViewId: String?) {
        ArloLog.d(TAG, "onFullscreenRequest(): isFullScreen = " + isFullscreen);
        // Any throwable, including from the dialog or view calls, is only logged as a warning, and
        // the orientation update below is then skipped.
        try {
            // Dismissing first means entering fullscreen twice never stacks dialogs, and leaving
            // fullscreen closes the open one.
            presenter.fullScreenDialog?.dismiss()
            // Must be set before the orientation is computed below, because
            // getRequiredMobileDeviceOrientation reads presenter.isFullscreen.
            presenter.isFullscreen = isFullscreen
            if (isFullscreen) {
                val dialog = FullScreenWidgetDialog()
                dialog.videoViewLayout = videoViewLayout
                // If the view or its child fragment manager is null, the dialog is never shown but
                // is still stored on the presenter.
                presenter.view?.let {view ->
                    view.fetchChildFragmentManager()?.let { fragmentManager ->
                        presenter.router.startDialogFragment(
                            dialog,
                            fragmentManager,
                            "FullScreenWidgetDialog"
                        )
                    }
                }
                presenter.fullScreenDialog = dialog
            }
            else {
                videoViewLayout.toggleFullscreen(isFullscreen)
                presenter.view?.apply {
                    val viewLayout = videoViewLayout
                    val videoController = this@DashboardVideoViewController
                    // The 50 ms delay runs the focus and restart after the layout leaves
                    // fullscreen; the layout and this controller are captured in locals for the
                    // posted lambda.
                    postDelayed({
                        presenter.view?.focusOnViewInRecycler(viewLayout)
                        // Resume the stream that was playing in the fullscreen dialog
                        val controller = viewLayout.controller
                        // The stream is restarted only if the player still reports playing,
                        // through startVideoStream, which both starts the session and enables
                        // video.
                        if (controller != null && controller.isPlaying) {
                            videoController.startVideoStream(controller.cameraInfo.deviceId, viewLayout)
                        }
                    }, 50)
                }
            }

            val requestedOrientation = getRequiredMobileDeviceOrientation(videoViewLayout)
            presenter.view?.setRequestedOrientation(requestedOrientation)
        } catch (e: Throwable) {
            ArloLog.w(TAG, "Error onFullscreenRequest:" + e.message)
        }
    }

    override fun onPTTRequest(isEnabled: Boolean, videoViewId: String?) {
        if (isEnabled) {
            if (videoViewIdActivePTT != null) {
                videoViewLayout.stopPTT()
            }
            // Enabling push-to-talk calls enableScroll(true) and disabling it calls
            // enableScroll(false).
            presenter.view?.enableScroll(true)
        }
        else {
            presenter.view?.enableScroll(false)
        }

        val cameraInfo = presenter.deviceUtils.getCamera(videoViewId)
        // Only for model "VML4030", matched ignoring case, does the siren-deactivated flag follow
        // the PTT state; other models or an unknown id leave it unchanged.
        if (cameraInfo != null && cameraInfo.modelId.equals("VML4030", true)) {
            cameraInfo.isSirenDeactivated = isEnabled
        }
    }

    override fun snapshotRequested() {
        presenter.view?.snapshotSoundPlayer?.play()
    }

    override fun onPlayerSessionStateChanged(
        session: BasePlayerSession?,
        state: BasePlayerSession.State
    ) {
        // Loading is true while the session is preparing or buffering; a null session gives false,
        // since both comparisons fail. The state argument is not used; the value is read from the
        // session.
        videoViewLayout.isAudioStreamLoading = session?.state == BasePlayerSession.State.PREPARING ||
                session?.isBuffering == true
    }

    override fun onPlayerSessionBufferingUpdate(session: BasePlayerSession?, isBuffering: Boolean) {
        // Same formula as onPlayerSessionStateChanged, so the isBuffering argument is ignored in
        // favour of session.isBuffering.
        videoViewLayout.isAudioStreamLoading = session?.state == BasePlayerSession.State.PREPARING ||
                session?.isBuffering == true
    }

    override fun onPlayerSessionError(session: BasePlayerSession?, error: Error) {
        TODO("Not yet implemented")
    }

    override fun onVideoPlayerPlayClicked(controller: IjkPlayerController) {
        // Play and pause toggle wasStreamStopped as a pair: false after a start here, true on
        // pause.
        startVideoStream(controller.cameraInfo.deviceId, videoViewLayout)
        controller.cameraInfo.setWasStreamStopped(false)
    }

    override fun onVideoPlayerPauseClicked(controller: IjkPlayerController) {
        controller.cameraInfo.setWasStreamStopped(true)
        // With always-listening on for this device the stream keeps running and only video is
        // disabled; otherwise it is stopped. The controller's session is cleared in both cases.
        if (!StreamUtils.getInstance().isAlwaysListening(controller.cameraInfo.deviceId)) {
            StreamUtils.getInstance().stop(controller.cameraInfo.deviceId)
        }
        controller.session = null
        StreamUtils.getInstance().setVideoEnabled(
            controller.cameraInfo.deviceId,
            false
        )
    }

    override fun onNotification(notification: IBSNotification?) {
        if (notification == null) {
            ArloLog.d(TAG, "Error onNotification:Null notification");
            return;
        }
        
        try {
            // While the dashboard is hidden, every notification is dropped.
            if (presenter.viewVisible) {
                ArloLog.d(TAG, "ON NOTIFICATION RECEIVED:" + notification.resource + ", device ID " + notification.deviceId);
                if (notification.resource != null) {
                    // First dispatch, on resource: a match posts a refresh and returns, skipping
                    // all later checks, while a miss falls through to the resourceType dispatch.
                    when (notification.resource) {
                        DeviceResource.AlwaysListening -> {
                            if (notification.deviceId == videoViewLayout.cameraInfo.deviceId)
                            {
                                presenter.view?.post(RefreshVideoViewLayout(videoViewLayout))
                                return
                            }
                        }
                        DeviceResource.ConnectedToAc -> {
                            // ConnectedToAc is acted on only for model "VMC4030p", matched
                            // ignoring case.
                            if(notification.smartDevice?.modelId.equals("VMC4030p", ignoreCase = true))
                            {
                                if (notification.smartDevice?.deviceId == videoViewLayout.cameraInfo.deviceId) {
                                    presenter.view?.post(RefreshVideoViewLayout(videoViewLayout))
                                    return
                                }
                            }
                        }
                        DeviceResource.ArloMobile -> {
                            if (notification.smartDevice is CameraInfo &&
                                (notification.smartDevice?.deviceId == videoViewLayout.cameraInfo.deviceId))
                            {
                                presenter.view?.post(RefreshVideoViewLayout(videoViewLayout))
                                return
                            }
                        }
                        else -> {
                            ArloLog.d(TAG, "unsupported resource: " + notification.resource)
                        }
                    }

                    when (notification.resourceType) {
                        DeviceResource.Cameras, DeviceResource.Devices -> {
                            // localRecordingActive refreshes every tile whose camera shares the
                            // parent id. These branches do not return, so the later checks still
                            // run and can post a second refresh.
                            if (notification.type == IBSNotification.NotificationType.localRecordingActive &&
                                notification.smartDevice?.parentId == videoViewLayout.cameraInfo.parentId)
                            {
                                ArloLog.d(TAG, "Refreshing Header Bar to Display Recording Status notification")
                                presenter.view?.post(RefreshVideoViewLayout(videoViewLayout))
                            }
                            else if (notification.deviceId == videoViewLayout.cameraInfo.deviceId) {
                                presenter.view?.post(RefreshVideoViewLayout(videoViewLayout))
                            }
                        }

                        DeviceResource.Storage -> {
                            ArloLog.d(TAG, "SD CARD NOTIFICATION RECEIVED:" + notification.storageStatus)

                            // Storage and AudioPlayback refresh when the gateway is this camera's
                            // parent or when the notification names this camera directly.
                            if ((notification.gatewayDevice != null && (notification.gatewayDevice?.deviceId == videoViewLayout.cameraInfo.parentId)) ||
                                (notification.deviceId == videoViewLayout.cameraInfo.deviceId)
                            )
                            {
                                presenter.view?.post(RefreshVideoViewLayout(videoViewLayout))
                                return
                            }
                        }

                        DeviceResource.AudioPlayback -> {
                            ArloLog.d(TAG, "AUDIO PLAYBACK NOTIFICATION RECEIVED")
                            if ((notification.gatewayDevice != null && (notification.gatewayDevice?.deviceId == videoViewLayout.cameraInfo.parentId)) ||
                                (notification.deviceId == videoViewLayout.cameraInfo.deviceId))
                            {
                                presenter.view?.post(RefreshVideoViewLayout(videoViewLayout))
                                return
                            }
                        }
                        else -> {
                            ArloLog.d(TAG, "unsupported resource type: " + notification.resourceType)
                        }
                    }
                }

                if (notification.deviceId != null) {
                    // Any notification with a device id and action New ends here; a
                    // mediaUploadNotification for a camera posts the media-upload refresh instead
                    // of a plain one.
                    if (notification.action == DeviceAction.New) {
                        return
                    }
                    if (notification.resource != null && (notification.resource.value.equals("mediaUploadNotification", ignoreCase = true)) &&
                        notification.smartDevice != null && notification.smartDevice is CameraInfo
                    ) {
                        presenter.view?.post(RefreshVideoViewLayoutAfterMediaUpload(notification, videoViewLayout))
                        return
                    }
                }

                if (notification.notificationObjectType == IBSNotification.NotificationObjectType.cameraNotification &&
                    notification.deviceId == videoViewLayout.cameraInfo.deviceId
                ) {
                    // The cast assumes camera notification objects are DeviceNotification.
                    val cameraNotification = notification as DeviceNotification
                    if (cameraNotification.type === IBSNotification.NotificationType.error) {
                        val deviceId = cameraNotification.deviceId
                        val errorCode = cameraNotification.errorCode
                        val basestationError = BasestationError.fromCode(errorCode)
                        // An error is shown only when its code maps to a BasestationError that is
                        // neither a motion alert nor a connection error, and no stream session
                        // exists for the device. The message is posted to the layout, and an
                        // analytics event is sent.
                        if (basestationError != null && shouldDisplayBaseStationError(basestationError) &&
                            StreamUtils.getInstance().getSession(deviceId) == null)
                        {
                            val errorAdapter = videoViewLayout.context.let { CameraWidgetErrorAdapter(it) }
                            val errorMessage = errorAdapter.getMessage(basestationError)
                            AppSingleton.getInstance()
                                .sendEventGA("CameraStream", "ConnectionFailed", null)
                            videoViewLayout.post {
                                videoViewLayout.showDismissibleNotification(
                                    errorMessage
                                )
                            }
                        }
                    } else if (cameraNotification.type === IBSNotification.NotificationType.newLastImage && cameraNotification.isSuccess) {
                        // A successful newLastImage only updates the tile background instead of
                        // refreshing the whole layout.
                        presenter.view?.post(UpdateVideoViewLayoutBackground(videoViewLayout))
                    }
                }

                // Any camera notification for this camera, other than Capabilities, refreshes the
                // tile.
                if ((notification.smartDevice is CameraInfo) && ((notification.resource == null) || (notification.resource != DeviceResource.Capabilities)))
                {
                    if (notification.smartDevice?.deviceId == videoViewLayout.cameraInfo.deviceId) {
                        ArloLog.d(TAG, "CameraView got notification for " + notification.smartDevice?.deviceId)
                        presenter.view?.post(RefreshVideoViewLayout(videoViewLayout))
                        return
                    }
                }

                // The camera serial follows the first "/" of the resource value
                val cameraSerial = notification.resource.value
                    .substring(notification.resource.value.indexOf("/") + 1);

                // For a resource value "cameras/ABC1" the serial is "ABC1"; with no slash, indexOf
                // gives -1, the substring starts at 0 and the whole value is compared.
                if (cameraSerial == videoViewLayout.cameraInfo.deviceId) {
                    presenter.view?.post(RefreshVideoViewLayout(videoViewLayout))
                    ArloLog.d(TAG, "cameraSerial - $cameraSerial")
                }
            }

        } catch (ex: Throwable) {
            // Every exception from the handling above is swallowed, and only a debug log is
            // written.
            if (ex.message != null) {
                ArloLog.d(TAG, ex.message);
            }
            ArloLog.d(TAG, "Error onNotification:$notification");
        }
    }

    private fun shouldDisplayBaseStationError(basestationError: BasestationError): Boolean {
        // Motion alerts and connection errors are suppressed, and every other basestation error is
        // shown.
        return !(basestationError is MotionAlertError || basestationError is ConnectionError)
    }

    private fun startVideoStream(deviceId: String?, videoViewLayout: VideoViewLayout) {
        // Video is enabled right after start. The session is stored only if the layout has a
        // controller; with no controller it is not kept anywhere.
        val session = StreamUtils.getInstance().start(deviceId)
        StreamUtils.getInstance().setVideoEnabled(
            deviceId,
            true
        )
        videoViewLayout.controller?.session = session
    }

    /**
     * Combines the layout, the presenter's fullscreen flag and the tablet flag.
     */
    private fun getRequiredMobileDeviceOrientation(viewLayout : VideoViewLayout): Int =
        OrientationUtils.getRequiredMobileDeviceOrientation(
            viewLayout, presenter.isFullscreen, AppSingleton.getInstance().isTablet
        )
}

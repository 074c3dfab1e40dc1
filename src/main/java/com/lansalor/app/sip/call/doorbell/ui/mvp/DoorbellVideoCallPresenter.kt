/*
 * Drives the video side of a doorbell call on top of the shared doorbell call presenter. When the
 * view becomes visible, it shows the loading state, a camera snapshot and any video window the
 * call handler already holds. After that, it applies each new window the handler reports and
 * clears the window on disconnect. Whether the frame still counts as loading comes from the
 * handler's isHadNonEmptyFrame flag and is set again on every UI update. Snapshot URLs come from
 * the camera sharing the doorbell's unique id, or else from the camera named by the doorbell's
 * chimes group.
 */
package com.lansalor.app.sip.call.doorbell.ui.mvp

import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.sip.call.doorbell.DoorbellCallHandler
import com.lansalor.app.sip.pjsip.PjSipCallStatus
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.doorbell.DoorbellChimesGroup
import com.lansalor.devices.doorbell.DoorbellModule
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.logger.ArloLog
import org.pjsip.pjsua2.VideoWindow

class DoorbellVideoCallPresenter(
        doorbellCallHandler: DoorbellCallHandler,
        servicePlansRepository: ServicePlanRepository,
        userLocationsRepository: UserLocationsRepository) :
        DoorbellCallPresenter<DoorbellVideoCallView>(doorbellCallHandler, servicePlansRepository, userLocationsRepository) {

    override fun onViewVisible() {
        super.onViewVisible()

        view?.let {
            updateFrameLoading()

            // The snapshot is shown only when a current URL exists; the thumbnail URL passed with
            // it may still be null.
            getLastCameraImageUrl()?.let { lastCameraImageUrl ->
                it.updateCameraImage(lastCameraImageUrl, getCameraThumbnailUrl())
            }

            callHandler.getVideoWindow()?.let { videoWindow ->
                it.setVideoWindow(videoWindow)
            }
        }
    }

    override fun updateUI(isHeadSetConnected: Boolean) {
        super.updateUI(isHeadSetConnected)

        updateFrameLoading()
    }

    override fun onVideoReceived(videoWindow: VideoWindow?) {
        ArloLog.d(TAG, "onVideoReceived: $videoWindow")

        // A null window is only logged, so the view keeps whatever window it had.
        if (videoWindow != null) {
            view?.setVideoWindow(videoWindow)

            updateFrameLoading()
        }
    }

    private fun updateFrameLoading() {
        // The update is posted through the view and reads view again inside, because the view may
        // be gone when the posted block runs.
        view?.post {
            view?.setFrameLoading(!callHandler.isHadNonEmptyFrame)
        }
    }

    private fun getLastCameraImageUrl(): String? {
        val doorbell = doorbellModule ?: return null
        // The camera with the doorbell's own unique id wins; the chimes-group camera is tried only
        // when that lookup returns null.
        return (DeviceUtils.getInstance().getCameraByUniqueId(doorbell.uniqueId) ?: getPairedCamera(doorbell))?.presignedSnapshotUrl
    }

    private fun getCameraThumbnailUrl() : String? {
        val doorbell = doorbellModule ?: return null
        return (DeviceUtils.getInstance().getCameraByUniqueId(doorbell.uniqueId) ?: getPairedCamera(doorbell))?.previousPresignedSnapshotUrl
    }

    /**
     * Returns null when the doorbell lacks a parent basestation or device id, or its chimes group
     * names no camera.
     */
    private fun getPairedCamera(doorbell: DoorbellModule) : CameraInfo? {
        val parentBasestation = doorbell.getParentBasestation()
        val uniqueDeviceId = doorbell.deviceId
        if (parentBasestation != null && uniqueDeviceId != null) {
            val chimesGroup = DoorbellChimesGroup.getGroupByDoorbell(parentBasestation, uniqueDeviceId)
            val cameraId = chimesGroup?.cameraID
            if (cameraId != null) {
                return DeviceUtils.getInstance().getCamera(cameraId)
            }
        }
        return null
    }

    override fun onCallStatusChanged(state: PjSipCallStatus) {
        // The window is cleared before the base class handles the disconnect.
        if (state == PjSipCallStatus.disconnected) {
            view?.setVideoWindow(null)
        }
        super.onCallStatusChanged(state)
    }
}

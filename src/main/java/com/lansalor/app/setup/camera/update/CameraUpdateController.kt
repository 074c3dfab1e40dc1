package com.lansalor.app.setup.camera.update

import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils

/**
 * The controller that will manage the Camera firmware update process.
 */
class CameraUpdateController(cameraId: String, baseStation: BaseStation) {
    /**
     * Looked up once at construction; if the camera is not found, start reports FAILED.
     */
    private val camera: CameraInfo? = DeviceUtils.getInstance().getCamera(cameraId)
    private val checker = CameraBsModeFwUpdateChecker(baseStation as GatewayArloSmartDevice)
    private val worker = CameraUpdateWorker()
    private var updateStatusListener: UpdateStatusListener? = null

    /**
     * Starts checking for available firmware updates for the Camera.
     *
     * @param listener The listener that will be notified on [UpdateStatus] change when the Camera
     * updates check is finished.
     */
    fun start(listener: UpdateStatusListener){
        updateStatusListener = listener
        camera?.let {
            // The callback arrives on an IO thread, so listeners are notified off the main thread.
            checker.checkForUpdates(it) { status ->
                if (status == UpdateStatus.AVAILABLE) {
                    // When an update is available, the listener first gets AVAILABLE and later
                    // UP_TO_DATE or FAILED from the worker.
                    startUpdateProcess()
                }
                updateStatusListener?.onUpdateStatusChanged(status)
            }
            // Skips the FAILED report below, which is meant only for a missing camera.
            return
        }
        updateStatusListener?.onUpdateStatusChanged(UpdateStatus.FAILED)
    }

    private fun startUpdateProcess() {
        camera?.let {
            worker.startUpdate(it) { isSuccess ->
                if (isSuccess) {
                    // A successful update is reported as UP_TO_DATE.
                    updateStatusListener?.onUpdateStatusChanged(UpdateStatus.UP_TO_DATE)
                } else {
                    updateStatusListener?.onUpdateStatusChanged(UpdateStatus.FAILED)
                }
            }
        }
    }
}

package com.lansalor.app.feature.ratls.domain

import com.lansalor.app.arlosmart.utils.ArloSmartUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.module.BaseArloDeviceModule

/**
 * A domain class used to chek if cloud storage is available for provided [camera].
 *
 * @property camera The [CameraInfo] which will be probed.
 */
class IsCloudStorageAvailableForCameraInteractor(private val camera: CameraInfo) {

    /**
     * Invokes interactor.
     *
     * @return A [Boolean] if cloud storage is available for the provided [camera].
     */
    operator fun invoke(): Boolean {
        // The camera must also be a BaseArloDeviceModule. Any other CameraInfo makes this cast
        // throw ClassCastException.
        return ArloSmartUtils.isCloudRecordingAvailable(camera as BaseArloDeviceModule)
    }
}

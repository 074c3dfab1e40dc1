/*
 * Asks the shared LocalStreamingUtils whether local discovery has finished for a camera.
 */
package com.lansalor.app.devices.interactor

import com.lansalor.app.stream.local.LocalStreamingUtils
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.interactor.IsDiscoveryFinishedInteractor

class IsDiscoveryFinishedInteractorImpl : IsDiscoveryFinishedInteractor {
    override fun invoke(cameraInfo: CameraInfo): Boolean {
        // The CameraInfo must also be an ArloSmartDevice, otherwise the cast throws.
        return LocalStreamingUtils.getInstance().isDiscoveryFinished(cameraInfo as ArloSmartDevice)
    }
}

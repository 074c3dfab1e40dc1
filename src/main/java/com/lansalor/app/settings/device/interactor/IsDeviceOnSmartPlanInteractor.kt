/*
 * Checks whether the model found for a camera's unique id in the ArloSmart features has smart
 * features.
 */
package com.lansalor.app.settings.device.interactor

import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.camera.CameraInfo

/**
 * @deprecated Changed to [GetLocationSmartCamerasInteractor]
 */
@Deprecated(
    message = "Changed to GetLocationSmartCamerasInteractor"
)
class IsDeviceOnSmartPlanInteractor(private val cameraInfo: CameraInfo) {

    operator fun invoke(): Boolean {
        // A null at any step of the chain, such as a missing model or no match for the unique id,
        // yields false.
        return VuezoneModel.getArloSmart()
            ?.features
            ?.getModelByIdUniqueId(cameraInfo.uniqueId)
            ?.smartFeatures
            ?.hasFeatures
            ?: false
    }
}

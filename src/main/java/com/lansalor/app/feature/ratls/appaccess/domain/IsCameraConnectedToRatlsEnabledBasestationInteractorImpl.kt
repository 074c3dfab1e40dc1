/*
 * Decides whether a device is a camera whose parent base station has the feature available. It
 * looks the camera up by unique id and hands its base station to the availability interactor.
 */
package com.lansalor.app.feature.ratls.appaccess.domain

import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.ratls.IsCameraConnectedToRatlsEnabledBasestationInteractor

class IsCameraConnectedToRatlsEnabledBasestationInteractorImpl(
    private val deviceUtils: DeviceUtils,
    private val isRatlsAvailableForBasestationInteractor: IsRatlsAvailableForBasestationInteractor
) : IsCameraConnectedToRatlsEnabledBasestationInteractor {

    override operator fun invoke(arloDevice: ArloDevice): Boolean {
        return when (arloDevice.deviceType) {
            ArloDevice.DeviceCategory.CAMERA -> {
                val camera: CameraInfo? = deviceUtils.getDeviceByUniqueId(arloDevice.uniqueId, CameraInfo::class.java)
                val baseStation: BaseStation? = camera?.parentBasestation
                // An unknown id, a lookup that yields no CameraInfo, or a camera without a parent
                // station all give false. Non-camera categories give false without any lookup.
                baseStation?.let {
                    isRatlsAvailableForBasestationInteractor(baseStation)
                } ?: false
            }
            else -> false
        }
    }
}

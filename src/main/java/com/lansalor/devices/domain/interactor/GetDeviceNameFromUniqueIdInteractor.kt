/*
 * Returns the name of the device with the given unique id, or null when getDeviceByUniqueId finds
 * none.
 */
package com.lansalor.devices.domain.interactor

import com.lansalor.devices.DeviceUtils

class GetDeviceNameFromUniqueIdInteractor(
    private val deviceUtils: DeviceUtils
) {
    operator fun invoke(uniqueId: String) =
        deviceUtils.getDeviceByUniqueId(uniqueId)?.deviceName
}

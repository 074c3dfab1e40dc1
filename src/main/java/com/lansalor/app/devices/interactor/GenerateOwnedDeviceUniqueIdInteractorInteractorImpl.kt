/*
 * Turns a device id into its owned-device unique id by calling the generateOwnedDeviceUniqueId
 * extension on the string; no state is kept.
 */
package com.lansalor.app.devices.interactor

import com.lansalor.app.devices.generateOwnedDeviceUniqueId
import com.lansalor.devices.interactor.GenerateOwnedDeviceUniqueIdInteractorInteractor

class GenerateOwnedDeviceUniqueIdInteractorInteractorImpl : GenerateOwnedDeviceUniqueIdInteractorInteractor {
    override fun invoke(deviceId: String): String {
        return deviceId.generateOwnedDeviceUniqueId()
    }
}

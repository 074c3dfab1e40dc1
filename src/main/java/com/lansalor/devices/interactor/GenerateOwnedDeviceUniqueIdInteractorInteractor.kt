/*
 * Declares one invoke that maps a device id to a non-null string.
 */
package com.lansalor.devices.interactor

interface GenerateOwnedDeviceUniqueIdInteractorInteractor {
    operator fun invoke(deviceId: String): String
}

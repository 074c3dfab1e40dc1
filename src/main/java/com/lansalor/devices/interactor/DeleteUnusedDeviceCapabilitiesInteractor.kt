/*
 * Declares one invoke that receives the set of capability keys in use.
 */
package com.lansalor.devices.interactor

interface DeleteUnusedDeviceCapabilitiesInteractor {
    operator fun invoke(usedDeviceCapabilitiesKeys: Set<String>)
}

/*
 * Declares one invoke with a required model id and two nullable version strings.
 */
package com.lansalor.devices.interactor

interface RestoreDeviceCapabilitiesInteractorInteractor {
    operator fun invoke(modelId: String, interfaceVersion: String?, interfaceSchemaVersion: String?)
}

/*
 * Removes the single ArloDevice supplied at construction through the repository and returns the
 * repository's Boolean result.
 */
package com.lansalor.privacycenter.domain

import com.lansalor.privacycenter.data.arlodevices.ArloDevicesRepository
import com.lansalor.privacycenter.domain.model.ArloDevice

class RemoveDeviceInteractor(
    private val repository: ArloDevicesRepository,
    private val arloDevice: ArloDevice
) {
    suspend operator fun invoke(): Boolean {
        return repository.removeDevice(arloDevice)
    }
}

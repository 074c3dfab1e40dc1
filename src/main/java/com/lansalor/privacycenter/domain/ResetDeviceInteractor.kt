/*
 * Resets one device through the repository, forwarding the clearLibrary flag fixed at
 * construction, and returns the repository's Boolean result.
 */
package com.lansalor.privacycenter.domain

import com.lansalor.privacycenter.data.arlodevices.ArloDevicesRepository
import com.lansalor.privacycenter.domain.model.ArloDevice

class ResetDeviceInteractor(
    private val arloDevice: ArloDevice,
    private val repository: ArloDevicesRepository,
    private val clearLibrary: Boolean
)
{
    suspend operator fun invoke(): Boolean {
        return repository.resetDevice(arloDevice, clearLibrary)
    }
}

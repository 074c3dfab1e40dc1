/*
 * Resets the library of every device through one repository call, returning its Boolean result.
 */
package com.lansalor.privacycenter.domain

import com.lansalor.privacycenter.data.arlodevices.ArloDevicesRepository

class ResetLibraryForAllDevicesInteractor constructor(
    private val repository: ArloDevicesRepository
)
{
    suspend operator fun invoke(): Boolean {
        return repository.resetLibraryForAllDevices()
    }
}

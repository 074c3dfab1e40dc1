/*
 * Resets the library of one device via the repository, wrapping the call in retryIfException with
 * arguments 1 and false, and returns that Boolean result.
 */
package com.lansalor.privacycenter.domain

import com.lansalor.privacycenter.data.arlodevices.ArloDevicesRepository
import com.lansalor.privacycenter.data.retryIfException
import com.lansalor.privacycenter.domain.model.ArloDevice

class ResetLibraryInteractor constructor(
    private val arloDevice: ArloDevice,
    private val repository: ArloDevicesRepository
)
{
    suspend operator fun invoke(): Boolean {
        return retryIfException(1, false) {
            repository.resetLibrary(arloDevice)
        }
    }
}

/*
 * Resets the cloud library of all devices through the repository and reports the outcome as a
 * Boolean.
 */
package com.lansalor.privacycenter.domain

import com.lansalor.privacycenter.data.arlodevices.ArloDevicesRepository
import com.lansalor.privacycenter.data.retryIfException

class ClearCloudContentInteractor(
    val devicesRepository: ArloDevicesRepository
) {
    /**
     * The call runs inside retryIfException, with 1 as its count and false as the default value.
     */
    suspend operator fun invoke(): Boolean = retryIfException(1, defaultValue = false) {
        devicesRepository.resetLibraryForAllDevices()
    }
}

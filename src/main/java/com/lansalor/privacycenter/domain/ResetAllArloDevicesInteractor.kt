/*
 * Resets all devices through the repository, always passing false as its flag argument.
 */
package com.lansalor.privacycenter.domain

import com.lansalor.privacycenter.data.arlodevices.ArloDevicesRepository

class ResetAllArloDevicesInteractor constructor(
    private val devicesRepository: ArloDevicesRepository
)
{
    suspend operator fun invoke(): Boolean {
        return devicesRepository.resetAllDevices(false)
    }
}

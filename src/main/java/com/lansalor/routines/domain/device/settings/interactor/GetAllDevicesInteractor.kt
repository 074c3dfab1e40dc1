/*
 * Gives back the provider's full device list, with no filtering or ordering of its own.
 */
package com.lansalor.routines.domain.device.settings.interactor

import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.settings.DevicesProvider

/**
 * Get all ArloDevices
 */
class GetAllDevicesInteractor(private val devicesProvider: DevicesProvider) {
    suspend operator fun invoke(): List<ArloDevice> = devicesProvider.allDevices
}

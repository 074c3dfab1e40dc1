/*
 * Returns the provider's full list of devices exactly as supplied.
 */
package com.lansalor.routines.domain.device.settings.interactor

import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.settings.DevicesProvider

/**
 * Get all Arlo Devices
 */
class GetDevicesInteractor(private val devicesProvider: DevicesProvider) {
    suspend operator fun invoke(): List<ArloDevice> = devicesProvider.allDevices
}

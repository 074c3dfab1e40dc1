/*
 * Keeps the devices whose unique id belongs to the given location. It builds a fresh
 * IsDeviceUniqueIdInLocationInteractor for each device against the shared repository, and copies
 * matches into a new list in input order.
 */
package com.lansalor.app.locations.domain

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.locations.data.repo.UserLocationsRepository

class FilterArloSmartDevicesForLocationInteractor(
    private val devices: List<ArloSmartDevice>,
    private val locationId: String?,
    private val userLocationsRepository: UserLocationsRepository
) {
    operator fun invoke(): List<ArloSmartDevice> {
        val list = mutableListOf<ArloSmartDevice>()
        for (device in devices) {
            // A new checker is created for every device, and an empty device list gives an empty
            // result.
            if (IsDeviceUniqueIdInLocationInteractor(
                    device.uniqueId,
                    locationId,
                    userLocationsRepository
                )()
            ) {
                list.add(device)
            }
        }
        return list
    }
}

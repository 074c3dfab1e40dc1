/*
 * Keeps the gateway devices whose unique id belongs to the given location. Each id is checked with
 * a fresh IsDeviceUniqueIdInLocationInteractor against the shared repository, and matches go into
 * a new list in input order.
 */
package com.lansalor.app.locations.domain

import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.locations.data.repo.UserLocationsRepository

class FilterGatewayArloSmartDevicesForLocationInteractor(
    private val devices: List<GatewayArloSmartDevice>,
    private val locationId: String?,
    private val userLocationsRepository: UserLocationsRepository
) {
    operator fun invoke(): List<GatewayArloSmartDevice> {
        val list = mutableListOf<GatewayArloSmartDevice>()
        for (device in devices) {
            // The nullable locationId is passed through unchanged, so the checker decides how a
            // null location is treated.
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

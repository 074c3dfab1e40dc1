/*
 * Checks whether a device unique id belongs to a location, using the cached user location. Both
 * ids are fixed at construction, so each instance answers one question. invoke looks the location
 * up through GetUserLocationByIdFromCacheInteractor and gathers ids from group device orders and
 * gateway devices.
 */
package com.lansalor.app.locations.domain

import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor
import com.lansalor.locations.domain.model.UserLocation

/**
 * Interactor that checks if the device with the given uniqueId is part of the given locationId.
 */
class IsDeviceUniqueIdInLocationInteractor(
    private val uniqueId: String?,
    private val locationId: String?,
    private val userLocationsRepository: UserLocationsRepository
) {

    operator fun invoke(): Boolean =
        filterDevicesForLocation(uniqueId, locationId, userLocationsRepository)


    private fun filterDevicesForLocation(
        deviceId: String?,
        locationId: String?,
        userLocationsRepository: UserLocationsRepository,
    ): Boolean {
        val selectedLocationId = locationId
        if (selectedLocationId != null) {
            val userLocation =
                GetUserLocationByIdFromCacheInteractor(userLocationsRepository).invoke(
                    selectedLocationId
                )
            return if (userLocation != null) {
                val locationDevices = getAllLocationDevicesUniqueId(userLocation)
                // A null deviceId never matches, since the list holds only non-null strings.
                deviceId in locationDevices
            } else {
                /*
                THIS should not happen, but in case it happens return true since we don't have location
                 */
                true
            }
        }
        // With no location id there is nothing to check against, so the device counts as in the
        // location.
        return true
    }

    private fun getAllLocationDevicesUniqueId(userLocation: UserLocation): List<String> {
        val devicesIds = ArrayList<String>()
        userLocation.locationGroups.forEach { group ->
            devicesIds += group.deviceOrder.keys
        }
        // Gateway devices are appended after group devices, and duplicates are kept without
        // affecting membership.
        devicesIds += userLocation.gatewayDevices
        return devicesIds
    }
}

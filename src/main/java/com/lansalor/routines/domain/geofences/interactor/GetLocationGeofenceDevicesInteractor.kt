/*
 * Fetches the geofence devices for one location by passing the caller's location id straight to
 * the injected repository.
 */
package com.lansalor.routines.domain.geofences.interactor

import com.lansalor.routines.domain.geofences.GeofenceDevicesRepository
import javax.inject.Inject

class GetLocationGeofenceDevicesInteractor @Inject constructor(
    private val repository: GeofenceDevicesRepository,
) {
    suspend operator fun invoke(locationId: String) = repository.getLocationGeofenceDevices(locationId)
}

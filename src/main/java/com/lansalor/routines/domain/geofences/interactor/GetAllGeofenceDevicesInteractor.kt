/*
 * Fetches every geofence device from the injected repository and returns the result unchanged,
 * with its type inferred.
 */
package com.lansalor.routines.domain.geofences.interactor

import com.lansalor.routines.domain.geofences.GeofenceDevicesRepository
import javax.inject.Inject

class GetAllGeofenceDevicesInteractor @Inject constructor(
    private val repository: GeofenceDevicesRepository,
) {
    suspend operator fun invoke() =
        repository.getAllGeofenceDevices()
}

/*
 * Removes one geofence device, chosen by its DeviceId, through the injected device repository.
 */
package com.lansalor.routines.domain.geofences.interactor

import com.lansalor.routines.domain.geofences.GeofenceDevice
import com.lansalor.routines.domain.geofences.GeofenceDevicesRepository
import javax.inject.Inject

class DeleteGeofenceDeviceInteractor @Inject constructor(private val repository: GeofenceDevicesRepository) {
    /**
     * Suspends until removal finishes, and any exception from the repository reaches the caller.
     */
    suspend operator fun invoke(geofenceDeviceId: GeofenceDevice.DeviceId) {
        repository.removeGeofenceDevice(geofenceDeviceId)
    }
}

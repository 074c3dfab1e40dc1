/*
 * Renames the user's geofence device; only the new name is passed, so the repository decides which
 * device it is.
 */
package com.lansalor.routines.domain.geofences.interactor

import com.lansalor.routines.domain.geofences.GeofenceDevicesRepository
import javax.inject.Inject

class RenameUserGeofenceDeviceInteractor @Inject constructor(private val repository: GeofenceDevicesRepository) {
    suspend operator fun invoke(newDeviceName: String) {
        repository.renameUserGeofenceDevice(newDeviceName)
    }
}

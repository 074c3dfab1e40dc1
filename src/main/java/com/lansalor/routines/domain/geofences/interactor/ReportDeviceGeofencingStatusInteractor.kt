/*
 * Sends one geofencing status report to the repository, made of the geofence id and the isArrive
 * flag fixed at construction.
 */
package com.lansalor.routines.domain.geofences.interactor

import com.lansalor.routines.domain.geofences.GeofenceId
import com.lansalor.routines.domain.geofences.GeofencesRepository

class ReportDeviceGeofencingStatusInteractor(
    private val geofenceId: GeofenceId,
    private val isArrive: Boolean,
    private val repository: GeofencesRepository,
) {
    suspend operator fun invoke() {
        // Named arguments keep the id and the flag matched to the right parameters.
        repository.reportDeviceGeofencingStatus(
            geofencingId = geofenceId,
            isArrive = isArrive,
        )
    }
}

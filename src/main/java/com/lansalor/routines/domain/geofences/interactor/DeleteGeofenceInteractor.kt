/*
 * Deletes the one geofence whose id is fixed at construction, and nothing else, by delegating to
 * the repository.
 */
package com.lansalor.routines.domain.geofences.interactor

import com.lansalor.routines.domain.geofences.GeofenceId
import com.lansalor.routines.domain.geofences.GeofencesRepository

class DeleteGeofenceInteractor(private val geofenceId: GeofenceId, private val repository: GeofencesRepository) {
    suspend operator fun invoke() {
        repository.deleteGeofence(geofenceId)
    }
}

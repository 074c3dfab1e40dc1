/*
 * Looks up one geofence through the repository, with the id given on each call rather than at
 * construction.
 */
package com.lansalor.routines.domain.geofences.interactor

import com.lansalor.routines.domain.geofences.GeofenceId
import com.lansalor.routines.domain.geofences.GeofencesRepository

class GetGeofenceInteractor(private val geofencesRepository: GeofencesRepository) {
    suspend operator fun invoke(geofenceId: GeofenceId) =
        geofencesRepository.getGeofence(geofenceId)
}

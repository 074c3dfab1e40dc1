/*
 * Returns the repository's full geofence list unchanged, typed explicitly as List<Geofence>.
 */
package com.lansalor.routines.domain.geofences.interactor

import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.geofences.GeofencesRepository

class GetGeofeoncesInteractor(private val repository: GeofencesRepository) {
    suspend operator fun invoke():List<Geofence> {
        return repository.getGeofences()
    }
}

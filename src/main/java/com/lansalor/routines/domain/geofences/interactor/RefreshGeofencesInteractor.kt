/*
 * Asks the geofence repository to refresh, suspending until done and returning nothing.
 */
package com.lansalor.routines.domain.geofences.interactor

import com.lansalor.routines.domain.geofences.GeofencesRepository

class RefreshGeofencesInteractor(private val repository: GeofencesRepository) {
    suspend operator fun invoke(){
        repository.refresh()
    }
}

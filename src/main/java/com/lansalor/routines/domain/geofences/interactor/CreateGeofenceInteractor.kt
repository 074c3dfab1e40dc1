/*
 * Creates a geofence through the repository from a Geofence value and mode types bound at
 * construction, so every call sends the same create request.
 */
package com.lansalor.routines.domain.geofences.interactor

import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.geofences.GeofencesRepository
import com.lansalor.routines.domain.modes.ModeType

class CreateGeofenceInteractor(
    private val geofence: Geofence,
    val modeTypes: List<ModeType>,
    private val repository: GeofencesRepository,
) : BaseSaveGeofenceInteractor {
    /**
     * Only these five geofence fields plus the mode types are passed, and the result is whatever
     * createGeofence returns.
     */
    override suspend operator fun invoke() =
        repository.createGeofence(
            isEnabled = geofence.isEnabled,
            name = geofence.name,
            type = geofence.type,
            location = geofence.location,
            actions = geofence.actions,
            modeTypes = modeTypes,
        )
}

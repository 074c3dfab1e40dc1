/*
 * Updates an existing geofence by handing the whole Geofence value and its mode types to the
 * repository.
 */
package com.lansalor.routines.domain.geofences.interactor

import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.geofences.GeofencesRepository
import com.lansalor.routines.domain.modes.ModeType

class UpdateGeofenceInteractor(
    private val geofence: Geofence,
    private val modeTypes: List<ModeType>,
    private val repository: GeofencesRepository,
) : BaseSaveGeofenceInteractor {
    /**
     * Unlike creation, the geofence is passed whole rather than field by field, and the result may
     * be null.
     */
    override suspend operator fun invoke(): Geofence? =
        repository.updateGeofence(
            geofence,
            modeTypes,
        )
}

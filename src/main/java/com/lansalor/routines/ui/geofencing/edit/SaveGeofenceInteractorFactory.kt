package com.lansalor.routines.ui.geofencing.edit

import com.lansalor.base.creation.Factory
import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.geofences.GeofencesRepository
import com.lansalor.routines.domain.geofences.interactor.BaseSaveGeofenceInteractor
import com.lansalor.routines.domain.geofences.interactor.CreateGeofenceInteractor
import com.lansalor.routines.domain.geofences.interactor.UpdateGeofenceInteractor
import com.lansalor.routines.domain.modes.ModeType

/**
 * Factory that creates the interactor used to save a geofence
 */
class SaveGeofenceInteractorFactory(
    private val geofence: Geofence,
    private val modeTypes: List<ModeType>,
    private val repository: GeofencesRepository
) : Factory<BaseSaveGeofenceInteractor> {
    /**
     * @return  An instance of [BaseSaveGeofenceInteractor] depending on if we are creating or editing a geofence.
     * Here particularly, it checks whether the geofence has empty id or not, as the un-saved geofence's id is empty.
     */
    override fun create(): BaseSaveGeofenceInteractor {
        // An empty id marks a geofence that was never saved, so it is created. Any non-empty id is
        // treated as an existing geofence and updated. Both interactors get the same geofence,
        // mode types and repository.
        return when (geofence.id.value.isEmpty()) {
            true -> CreateGeofenceInteractor(geofence, modeTypes, repository)
            else -> UpdateGeofenceInteractor(geofence, modeTypes, repository)
        }
    }
}

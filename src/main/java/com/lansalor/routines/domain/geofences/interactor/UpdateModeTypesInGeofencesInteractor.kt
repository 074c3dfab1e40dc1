/*
 * Rebuilds a geofence's mode-type list from the modes that reference it, applies one addition or
 * removal, and saves the list with the geofence.
 */
package com.lansalor.routines.domain.geofences.interactor

import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.geofences.GeofencesRepository
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.ModesRepository

public class UpdateModeTypesInGeofencesInteractor(
    private val geofencesRepository: GeofencesRepository,
    private val modesRepository: ModesRepository
) {
    suspend operator fun invoke(geofence: Geofence, modeType: ModeType, isAdded: Boolean) {
        val modes = modesRepository.getModes()
        val geofenceModes = modes.filter { mode -> mode.geofences.contains(geofence.id) }
        val modeTypes = geofenceModes.map { mode -> mode.modeType }
        // With [A, B], adding B gives [A, B] after distinct and removing A gives [B].
        val updatedModeTypes = if (isAdded) {
            modeTypes + modeType
        } else {
            modeTypes - modeType
        }.distinct()

        // The geofence stays enabled only if it already was and still has a mode type.
        val updatedGeofence = geofence.copy(isEnabled = geofence.isEnabled && updatedModeTypes.isNotEmpty())
        geofencesRepository.updateGeofence(updatedGeofence, updatedModeTypes)
    }
}

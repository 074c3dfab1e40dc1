/*
 * Scans all modes from the modes repository to find the mode types that include this geofence.
 */
package com.lansalor.routines.domain.geofences.interactor

import com.lansalor.routines.domain.geofences.GeofenceId
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModesRepository

class GetGeofenceModeTypesInteractor(
    private val geofenceId: GeofenceId,
    private val modesRepository: ModesRepository,
) {
    /**
     * If no mode matches, the result is an empty list, and modes that share a modeType repeat it.
     */
    suspend operator fun invoke() = modesRepository.getModes()
        .filter { geofenceId in it.geofences }
        .map(Mode::modeType)
}

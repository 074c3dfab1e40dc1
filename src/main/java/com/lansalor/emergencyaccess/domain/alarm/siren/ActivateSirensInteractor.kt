/*
 * Passes a list of siren ids to the repository for activation in one call and returns its success
 * or failure result unchanged.
 */
package com.lansalor.emergencyaccess.domain.alarm.siren

import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ActivateSirensInteractor(
    private val repository: EmergencyAlarmStateRepository
) {
    /** Activates sirens, this function supports bulk siren activation */
    suspend operator fun invoke(sirenUniqueIds: List<String>): ChangeSirenStateResult {
        // Runs the repository call on Dispatchers.Default, and the caller suspends until it
        // finishes.
        return withContext(Dispatchers.Default) {
            repository.activateSirens(sirenUniqueIds = sirenUniqueIds)
        }
    }
}

/*
 * Asks the repository to deactivate all sirens and returns its result; unlike activation, it stays
 * on the caller's dispatcher.
 */
package com.lansalor.emergencyaccess.domain.alarm.siren

import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository

class LegacyDeactivateAllSirensInteractor(
    private val repository: EmergencyAlarmStateRepository
) {
    /** Deactivates all sirens */
    suspend operator fun invoke(): ChangeSirenStateResult {
        return repository.deactivateAllSirens()
    }
}

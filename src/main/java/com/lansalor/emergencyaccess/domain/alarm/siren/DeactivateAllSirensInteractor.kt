/*
 * Turns off all sirens by delegating to the alarm state repository and passes its
 * ChangeSirenStateResult back unchanged.
 */
package com.lansalor.emergencyaccess.domain.alarm.siren

import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository

class DeactivateAllSirensInteractor(
    private val repository: EmergencyAlarmStateRepository
) {
    suspend operator fun invoke(): ChangeSirenStateResult {
        return repository.deactivateAllSirens()
    }
}

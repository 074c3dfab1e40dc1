/*
 * Returns the repository's last known emergency alarm state at once, as a snapshot, without
 * collecting the state flow.
 */
package com.lansalor.emergencyaccess.domain.alarm

import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.domain.alarm.model.EmergencyAlarmState

import javax.inject.Inject

class GetLastKnownEmergencyAlarmStateInteractor @Inject constructor(
    private val repository: EmergencyAlarmStateRepository
) {
    operator fun invoke(): EmergencyAlarmState = repository.lastKnownState
}

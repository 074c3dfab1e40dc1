/*
 * Reports whether the repository's current alarm state holds any alarms, reading it without
 * suspending.
 */
package com.lansalor.emergencyaccess.domain.alarm

import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.domain.alarm.model.EmergencyAlarmState

import kotlinx.coroutines.flow.StateFlow

class HasEmergencyAlarmsInteractor(
    private val repository: EmergencyAlarmStateRepository
) {
    operator fun invoke(): Boolean {
        // repository.state must be a StateFlow at runtime, or this cast throws ClassCastException.
        return (this.repository
            .state as StateFlow<EmergencyAlarmState>)
            .value
            .alarms
            .isNotEmpty()
    }
}

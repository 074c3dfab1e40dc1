package com.lansalor.emergencyaccess.domain.alarm

import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.domain.alarm.model.EmergencyAlarmState

import kotlinx.coroutines.flow.Flow

/**
 * Purpose: Fetch the emergency alarm state.
 *
 * Usage: Call when you need to be aware of existing (or new) alarms.
 */
class GetEmergencyAlarmStateInteractor(
    private val repository: EmergencyAlarmStateRepository
) {
    /**
     * Passes the repository flow through unfiltered, with alarms from every location.
     */
    operator fun invoke(): Flow<EmergencyAlarmState> = repository.state
}

package com.lansalor.emergencyaccess.domain.alarm

import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm

import kotlinx.coroutines.flow.first

/**
 * Purpose: Fetch the IDs for all the siren alarms currently active
 *
 * Usage: Call when you need to be aware of which siren alarms are active
 */
class GetActivatesAlarmSirensIdInteractor(
    private val repository: EmergencyAlarmStateRepository,
    private val alarmIsActiveInteractor: AlarmIsActiveInteractor
) {
    /**
     * Suspends until the repository emits once, then returns a one-time snapshot of active siren
     * IDs. Returns an empty list when none are active.
     */
    suspend operator fun invoke(): List<String> {
        return repository
            .state
            .first()
            .alarms.filter { it is Alarm.Siren && alarmIsActiveInteractor(it) }
            .map { it.id }
    }
}

/*
 * Reports whether a state holds at least one active siren; AlarmIsActiveInteractor decides whether
 * each siren is active.
 */
package com.lansalor.emergencyaccess.domain.alarm.siren

import com.lansalor.emergencyaccess.domain.alarm.AlarmIsActiveInteractor
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import com.lansalor.emergencyaccess.domain.alarm.model.EmergencyAlarmState

class HasActiveSirenInEmergencyAlarmStateInteractor(
    private val alarmIsActiveInteractor: AlarmIsActiveInteractor
) {
    operator fun invoke(state: EmergencyAlarmState): Boolean {
        // Non-siren alarms are skipped, the scan stops at the first match, and an empty list gives
        // false.
        return state.alarms.any { alarm -> alarm is Alarm.Siren && alarmIsActiveInteractor(alarm) }
    }
}

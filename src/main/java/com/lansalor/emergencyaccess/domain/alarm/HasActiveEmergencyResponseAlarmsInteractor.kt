/*
 * Checks the repository's last known alarm snapshot for any emergency-response alarm that
 * AlarmIsActiveInteractor treats as active. An empty alarm list gives false.
 */
package com.lansalor.emergencyaccess.domain.alarm

import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm

class HasActiveEmergencyResponseAlarmsInteractor(
    private val repository: EmergencyAlarmStateRepository,
    private val alarmIsActiveInteractor: AlarmIsActiveInteractor
) {
    operator fun invoke() = repository.lastKnownState.alarms.any {
        it is Alarm.EmergencyResponse && alarmIsActiveInteractor.invoke(it)
    }
}

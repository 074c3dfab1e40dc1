/*
 * Reports whether any siren is sounding by merging the panic state and the emergency alarm state
 * into one Boolean stream.
 */
package com.lansalor.emergencyaccess.domain.siren

import com.lansalor.emergencyaccess.domain.alarm.AlarmIsActiveInteractor
import com.lansalor.emergencyaccess.domain.alarm.GetEmergencyAlarmStateInteractor
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import com.lansalor.routines.domain.panic.AudibleEmergency
import com.lansalor.routines.domain.panic.interactor.GetPanicStateInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class HasActiveSirensInteractor(
    private val getEmergencyAlarmStateInteractor: GetEmergencyAlarmStateInteractor,
    private val getPanicStateInteract: GetPanicStateInteractor,
    private val alarmIsActiveInteractor: AlarmIsActiveInteractor
) {

    suspend operator fun invoke(): Flow<Boolean> {
        // combine emits only after both source flows have emitted once, then recomputes whenever
        // either one emits.
        return combine(
            getPanicStateInteract(),
            getEmergencyAlarmStateInteractor()
        ) { panicState, alarmState ->

            val hasActiveAlarm = alarmState.alarms.any { alarm ->
                alarm is Alarm.Siren && alarmIsActiveInteractor(alarm)
            }

            // Expiry is compared with the current epoch milliseconds only when a source flow
            // emits; passing the expiration time alone produces no new value.
            val hasActivePanic = (panicState.audibleEmergency is AudibleEmergency.Active
                    && panicState.expirationTime > System.currentTimeMillis())

            hasActiveAlarm || hasActivePanic
        }
    }
}

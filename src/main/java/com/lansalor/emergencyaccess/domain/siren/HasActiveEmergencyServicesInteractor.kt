/*
 * Produces a Flow telling whether any alarm of the location is active or a panic state is audibly
 * active and unexpired. combine recomputes the result on each emission from either the panic-state
 * flow or the location's alarm flow, once both have emitted at least once.
 */
package com.lansalor.emergencyaccess.domain.siren

import com.lansalor.emergencyaccess.domain.alarm.AlarmIsActiveInteractor
import com.lansalor.emergencyaccess.domain.alarm.GetAlarmsForLocationInteractor
import com.lansalor.routines.domain.panic.AudibleEmergency
import com.lansalor.routines.domain.panic.interactor.GetPanicStateInteractor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class HasActiveEmergencyServicesInteractor(
    private val getEmergencyAlarmStateInteractor: GetAlarmsForLocationInteractor,
    private val getPanicStateInteract: GetPanicStateInteractor,
    private val alarmIsActiveInteractor: AlarmIsActiveInteractor,
) {

    operator fun invoke(locationId: String): Flow<Boolean> {
        return combine(
            getPanicStateInteract(),
            getEmergencyAlarmStateInteractor(locationId),
        ) { state, emergencyAlarmState ->

            val anyAlarmActive = emergencyAlarmState.alarms.any {
                alarmIsActiveInteractor(it)
            }

            // Expiry is compared with the wall clock only when an upstream flow emits, so a panic
            // state that expires later does not by itself cause a new false emission.
            val isPanicStateActive = state.audibleEmergency is AudibleEmergency.Active &&
                    state.expirationTime > System.currentTimeMillis()

            anyAlarmActive || isPanicStateActive
        }
    }
}

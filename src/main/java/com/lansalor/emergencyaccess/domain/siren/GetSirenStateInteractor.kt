/*
 * Maps siren availability to a SirenState: HIDDEN when no siren modules are provisioned, otherwise
 * ACTIVE or AVAILABLE depending on whether the alarm state has an active siren. The alarm state is
 * the one passed in, or the last known state when none is given. That state comes from calling the
 * injected factory function on each such call.
 */
package com.lansalor.emergencyaccess.domain.siren

import com.lansalor.emergencyaccess.domain.alarm.GetLastKnownEmergencyAlarmStateInteractor
import com.lansalor.emergencyaccess.domain.alarm.model.EmergencyAlarmState
import com.lansalor.emergencyaccess.domain.alarm.siren.HasActiveSirenInEmergencyAlarmStateInteractor
import com.lansalor.app.main.emergency.states.SirenState

class GetSirenStateInteractor(
    private val hasProvisionedSirenModulesInteractor: HasProvisionedSirenModulesInteractor,
    private val hasActiveSirenInEmergencyAlarmStateInteractor: HasActiveSirenInEmergencyAlarmStateInteractor,
    private val getLastKnownEmergencyAlarmStateInteractor: () -> GetLastKnownEmergencyAlarmStateInteractor,
) {

    fun createState(newState: EmergencyAlarmState? = null): SirenState {
        val state = newState ?: getLastKnownEmergencyAlarmStateInteractor().invoke()

        return if (hasProvisionedSirenModulesInteractor()) {
            if (hasActiveSirenInEmergencyAlarmStateInteractor(state)) {
                SirenState.ACTIVE
            } else {
                SirenState.AVAILABLE
            }
        } else {
            SirenState.HIDDEN
        }
    }
}

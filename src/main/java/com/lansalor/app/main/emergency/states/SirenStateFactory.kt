/*
 * Maps an emergency alarm state and siren provisioning to a SirenState. With no provisioned siren
 * modules the result is HIDDEN; otherwise it is ACTIVE or AVAILABLE, depending on whether the
 * alarm state shows an active siren.
 */
package com.lansalor.app.main.emergency.states

import com.lansalor.app.devices.siren.domain.HasProvisionedSirenModulesInteractor
import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.domain.alarm.AlarmIsActiveInteractor
import com.lansalor.emergencyaccess.domain.alarm.GetLastKnownEmergencyAlarmStateInteractor
import com.lansalor.emergencyaccess.domain.alarm.model.EmergencyAlarmState
import com.lansalor.emergencyaccess.domain.alarm.siren.HasActiveSirenInEmergencyAlarmStateInteractor

class SirenStateFactory(
    private val emergencyAlarmStateRepository: EmergencyAlarmStateRepository
) {
    fun createState(newState: EmergencyAlarmState? = null): SirenState {
        // A state passed by the caller wins; with null, the last known state is read from the
        // repository, even when the result ends up HIDDEN.
        val alarmState = newState ?: GetLastKnownEmergencyAlarmStateInteractor(emergencyAlarmStateRepository)()

        if (!HasProvisionedSirenModulesInteractor().execute()) {
            return SirenState.HIDDEN
        }

        return if (HasActiveSirenInEmergencyAlarmStateInteractor(AlarmIsActiveInteractor())(alarmState)) {
            SirenState.ACTIVE
        } else {
            SirenState.AVAILABLE
        }
    }
}

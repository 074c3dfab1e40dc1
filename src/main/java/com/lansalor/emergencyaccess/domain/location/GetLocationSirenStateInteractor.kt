/*
 * Decides how the siren control for a location should appear. A null location id, or a location
 * without provisioned siren modules, gives HIDDEN. Otherwise the alarm state decides between
 * ACTIVE and AVAILABLE. A state passed in by the caller takes precedence over the last known alarm
 * state.
 */
package com.lansalor.emergencyaccess.domain.location

import com.lansalor.emergencyaccess.domain.alarm.GetLastKnownEmergencyAlarmStateInteractor
import com.lansalor.emergencyaccess.domain.alarm.model.EmergencyAlarmState
import com.lansalor.emergencyaccess.domain.alarm.siren.HasActiveSirenInEmergencyAlarmStateInteractor
import com.lansalor.app.main.emergency.states.SirenState
import com.lansalor.emergencyaccess.domain.siren.HasProvisionedSirenModulesInLocationInteractor

class GetLocationSirenStateInteractor(
    private val hasProvisionedSirenModulesInLocationInteractor: HasProvisionedSirenModulesInLocationInteractor,
    private val getLastKnownEmergencyAlarmStateInteractor: GetLastKnownEmergencyAlarmStateInteractor,
    private val hasActiveSirenInEmergencyAlarmStateInteractor: HasActiveSirenInEmergencyAlarmStateInteractor
) {
    fun createState(locationId: String?, newState: EmergencyAlarmState? = null): SirenState {
        // This runs before the location checks, so the last known state is fetched even when the
        // result turns out to be HIDDEN.
        val state = newState ?: getLastKnownEmergencyAlarmStateInteractor()
        return when {
            // The null check short-circuits, so the provisioning lookup only ever receives a
            // non-null id.
            locationId != null && hasProvisionedSirenModulesInLocationInteractor(locationId) ->
                if (hasActiveSirenInEmergencyAlarmStateInteractor(state)) {
                    SirenState.ACTIVE
                } else {
                    SirenState.AVAILABLE
                }
            else -> SirenState.HIDDEN
        }
    }
}

/*
 * Maps each domain alarm state one-to-one onto the overlay status; only ACTIVATED is renamed, to
 * ACTIVE.
 */
package com.lansalor.app.main.emergency.overlay

import com.lansalor.base.function.Adapter
import com.lansalor.emergencyaccess.domain.alarm.model.AlarmState

class AlarmStateToOverlayAlarmStatusAdapter : Adapter<AlarmState, EmergencyOverlayAlarmStatus> {

    /**
     * This is an exhaustive when with no else branch, so a new AlarmState value fails to compile
     * until it is mapped.
     */
    override fun convert(input: AlarmState): EmergencyOverlayAlarmStatus = when (input) {
        AlarmState.ACTIVATED -> EmergencyOverlayAlarmStatus.ACTIVE
        AlarmState.PSAP_CONTACTED -> EmergencyOverlayAlarmStatus.PSAP_CONTACTED
        AlarmState.CANCELLED -> EmergencyOverlayAlarmStatus.CANCELLED
        AlarmState.CLOSED -> EmergencyOverlayAlarmStatus.CLOSED
    }
}

/*
 * Maps alarm status strings from JSON to alarm states by exact, case-sensitive match. Any other
 * string throws IllegalStateException through error.
 */
package com.lansalor.app.alarm.impl.alarm.dispatch

import com.lansalor.emergencyaccess.domain.alarm.model.AlarmState

class EmergencyResponseAlarmStateJsonStringConverter {

    fun convert(stateString: String) = when (stateString) {
        ACTIVE -> AlarmState.ACTIVATED
        in CANCELLED -> AlarmState.CANCELLED
        PSAP_CONTACTED -> AlarmState.PSAP_CONTACTED
        CLOSED -> AlarmState.CLOSED
        else -> error("Unsupported state string: '$stateString'")
    }

    companion object {
        const val ACTIVE = "ACTIVE"
        /**
         * Both spellings, CANCELED and CANCELLED, map to the same cancelled state.
         */
        val CANCELLED = setOf("CANCELED", "CANCELLED")
        const val PSAP_CONTACTED = "PSAP_CONTACTED"
        const val CLOSED = "CLOSED"
    }
}

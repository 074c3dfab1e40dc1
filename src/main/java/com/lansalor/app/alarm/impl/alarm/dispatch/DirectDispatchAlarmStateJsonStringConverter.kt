/*
 * Maps an alarm status string to AlarmState and throws IllegalStateException on anything it does
 * not recognize.
 */
package com.lansalor.app.alarm.impl.alarm.dispatch

import com.lansalor.emergencyaccess.domain.alarm.model.AlarmState

class DirectDispatchAlarmStateJsonStringConverter {

    fun convert(stateString: String): AlarmState =
        when (stateString) {
            // Matching is exact and case-sensitive. The set check maps both spellings, CANCELED
            // and CANCELLED, to CANCELLED.
            ACTIVE -> AlarmState.ACTIVATED
            in CANCELLED -> AlarmState.CANCELLED
            CLOSED -> AlarmState.CLOSED
            PSAP_CONTACTED -> AlarmState.PSAP_CONTACTED
            else -> throw IllegalStateException("Unsupported state string: '$stateString'")
        }

    companion object {
        const val ACTIVE = "ACTIVE"
        const val CLOSED = "CLOSED"
        const val PSAP_CONTACTED = "PSAP_CONTACTED"

        val CANCELLED = setOf("CANCELED", "CANCELLED")
    }
}

/*
 * Enumerates the states an alarm can report, shared by every alarm type.
 */
package com.lansalor.emergencyaccess.domain.alarm.model

enum class AlarmState {
    ACTIVATED,
    CANCELLED,
    CLOSED,
    PSAP_CONTACTED
}

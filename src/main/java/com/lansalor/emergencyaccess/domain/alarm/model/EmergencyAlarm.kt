/*
 * Pairs a list of alarms with a panic state that may be null.
 */
package com.lansalor.emergencyaccess.domain.alarm.model

import com.lansalor.routines.domain.panic.PanicState

data class EmergencyAlarm(
    val alarms: List<Alarm>,
    val panicState: PanicState?
)

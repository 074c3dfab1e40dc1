/*
 * Merges a panic state and an emergency alarm state into one EmergencyAlarm, taking only the
 * alarms list from the emergency alarm state.
 */
package com.lansalor.app.dashboard

import com.lansalor.emergencyaccess.domain.alarm.model.EmergencyAlarm
import com.lansalor.emergencyaccess.domain.alarm.model.EmergencyAlarmState
import com.lansalor.routines.domain.panic.PanicState

class EmergencyAlarmCombiner {
	
	suspend fun combine(alarmState: PanicState, emergencyAlarmState: EmergencyAlarmState): EmergencyAlarm {
		return EmergencyAlarm(alarms = emergencyAlarmState.alarms, panicState = alarmState)
	}
	
}

/*
 * Holds a list of alarms; the active-siren check scans this list.
 */
package com.lansalor.emergencyaccess.domain.alarm.model

data class EmergencyAlarmState(val alarms: List<Alarm>)

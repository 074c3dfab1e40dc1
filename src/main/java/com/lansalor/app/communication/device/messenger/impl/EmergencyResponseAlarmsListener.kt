/*
 * Callback that receives each change to an emergency-response alarm.
 */
package com.lansalor.app.communication.device.messenger.impl

import com.lansalor.emergencyaccess.domain.alarm.model.Alarm

interface EmergencyResponseAlarmsListener {
    fun onAlarmChanged(alarm: Alarm.EmergencyResponse)
}

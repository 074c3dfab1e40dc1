/*
 * Callback that an implementer receives with the changed direct-dispatch alarm.
 */
package com.lansalor.app.communication.device.messenger.impl

import com.lansalor.emergencyaccess.domain.alarm.model.Alarm

interface DirectDispatchAlarmsListener {

    fun onAlarmChanged(alarm: Alarm.DirectDispatch)
}

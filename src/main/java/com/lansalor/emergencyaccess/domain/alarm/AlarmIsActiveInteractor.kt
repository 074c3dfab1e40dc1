/*
 * Decides whether an alarm counts as active, which is true only in the ACTIVATED or PSAP_CONTACTED
 * states.
 */
package com.lansalor.emergencyaccess.domain.alarm

import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import com.lansalor.emergencyaccess.domain.alarm.model.AlarmState

class AlarmIsActiveInteractor {
    operator fun invoke(alarm: Alarm) = alarm.state == AlarmState.ACTIVATED || alarm.state == AlarmState.PSAP_CONTACTED
}

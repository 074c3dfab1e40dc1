package com.lansalor.ui.presentation.mapper

import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.DirectDispatchType
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.EmergencyResponseType
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import com.lansalor.ui.presentation.state.EmergencyAction

class AlarmToEmergencyActionMapper : (List<Alarm>) -> List<EmergencyAction> {
    /**
     * Keeps the order of the alarms. Emergency responses and direct dispatches map to the action
     * of their type; sirens are left out, since their screen entry comes from the siren and panic
     * state instead.
     */
    override fun invoke(alarms: List<Alarm>): List<EmergencyAction> = alarms.mapNotNull { alarm ->
        when (alarm) {
            is Alarm.EmergencyResponse -> when (alarm.type) {
                EmergencyResponseType.POLICE -> EmergencyAction.POLICE
                EmergencyResponseType.FIRE -> EmergencyAction.FIRE
                EmergencyResponseType.MEDICAL -> EmergencyAction.MEDICAL
            }
            is Alarm.DirectDispatch -> when (alarm.type) {
                DirectDispatchType.POLICE -> EmergencyAction.POLICE
                DirectDispatchType.FIRE -> EmergencyAction.FIRE
                DirectDispatchType.MEDICAL -> EmergencyAction.MEDICAL
            }
            is Alarm.Siren -> null
        }
    }
}

/*
 * Maps a UI emergency action to the dispatch response type as a function object; POLICE, FIRE and
 * MEDICAL map to the same-named types.
 */
package com.lansalor.ui.presentation.mapper

import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.EmergencyResponseType
import com.lansalor.ui.presentation.state.EmergencyAction

class EmergencyActionToEmergencyResponseTypeMapper() : (EmergencyAction) -> EmergencyResponseType {

    /**
     * Other actions, such as PANIC or SIREN, reach the else branch and throw.
     */
    override fun invoke(action: EmergencyAction): EmergencyResponseType = when (action) {
        EmergencyAction.POLICE -> EmergencyResponseType.POLICE
        EmergencyAction.FIRE -> EmergencyResponseType.FIRE
        EmergencyAction.MEDICAL -> EmergencyResponseType.MEDICAL
        else -> throw IllegalStateException("Unsupported emergency action $action")
    }
}

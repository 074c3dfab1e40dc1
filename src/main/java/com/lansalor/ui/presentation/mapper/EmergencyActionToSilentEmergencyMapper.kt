/*
 * Maps a UI emergency action to its silent emergency type as a function object that can be called
 * like a lambda.
 */
package com.lansalor.ui.presentation.mapper

import com.lansalor.routines.domain.panic.SilentEmergencyType
import com.lansalor.ui.presentation.state.EmergencyAction

class EmergencyActionToSilentEmergencyMapper() : (EmergencyAction) -> SilentEmergencyType {

    /**
     * Only POLICE, FIRE and MEDICAL are supported; PANIC, SIREN or any other action throws
     * IllegalStateException.
     */
    override fun invoke(action: EmergencyAction): SilentEmergencyType = when (action) {
        EmergencyAction.POLICE -> SilentEmergencyType.Police
        EmergencyAction.FIRE -> SilentEmergencyType.Fire
        EmergencyAction.MEDICAL -> SilentEmergencyType.Medical
        else -> throw IllegalStateException("Unsupported emergency action $action")
    }
}

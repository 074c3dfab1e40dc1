/*
 * Works out which audible emergency action, if any, the UI should show for the current panic
 * state, and returns null when none is active.
 */
package com.lansalor.ui.presentation.mapper

import com.lansalor.routines.domain.panic.AudibleEmergency
import com.lansalor.routines.domain.panic.AudibleEmergencyType
import com.lansalor.routines.domain.panic.PanicState
import com.lansalor.ui.presentation.state.EmergencyAction

class PanicStateToEmergencyActionMapper : (PanicState) -> EmergencyAction? {

    override fun invoke(data: PanicState): EmergencyAction? {
        val audibleEmergency = data.audibleEmergency
        // Only an active, not yet expired audible emergency maps to an action
        return if (audibleEmergency is AudibleEmergency.Active && data.expirationTime > System.currentTimeMillis()) {
            // This when has no else branch, so adding an AudibleEmergencyType case stops
            // compilation here until the new case is mapped.
            when (audibleEmergency.type) {
                AudibleEmergencyType.Panic -> EmergencyAction.PANIC
                AudibleEmergencyType.Siren -> EmergencyAction.SIREN
            }
        } else {
            null
        }
    }
}

/*
 * Marks a silent emergency of the configured type as active by reading the current panic state
 * once, copying it and writing it back. If an audible emergency is already active, its trigger and
 * alert id are kept. Otherwise the trigger becomes manual and the alert id is cleared.
 */
package com.lansalor.routines.domain.panic.interactor

import com.lansalor.routines.domain.panic.AudibleEmergency
import com.lansalor.routines.domain.panic.PanicRepository
import com.lansalor.routines.domain.panic.PanicTrigger
import com.lansalor.routines.domain.panic.SilentEmergency
import com.lansalor.routines.domain.panic.SilentEmergencyType
import kotlinx.coroutines.flow.first

/**
 * Interactor to respond to an emergency request.
 */
class ActivateEmergencyResponseInteractor(
    private val emergencyType: SilentEmergencyType,
    private val repository: PanicRepository
) {

    suspend operator fun invoke() {
        // first() takes only the current emission and then stops collecting.
        val panicState = repository.getPanicState().first()
        val hasAudibleEmergency = panicState.audibleEmergency is AudibleEmergency.Active
        val newPanicState = panicState.copy(
            silentEmergency = SilentEmergency.Active(emergencyType),
            trigger = if (hasAudibleEmergency) {
                panicState.trigger
            } else {
                PanicTrigger.Manual
            },
            alertId = if (hasAudibleEmergency) {
                panicState.alertId
            } else {
                null
            }
        )
        repository.updatePanicState(newPanicState)
    }
}

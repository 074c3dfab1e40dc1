/*
 * Ends the emergency response by writing a copy of the current panic state with the silent
 * emergency Inactive, nothing pending and no alertId. The expiry and the audible emergency are
 * left unchanged.
 */
package com.lansalor.routines.domain.panic.interactor

import com.lansalor.routines.domain.panic.PanicRepository
import com.lansalor.routines.domain.panic.SilentEmergency

import kotlinx.coroutines.flow.first

class DeactivateEmergencyResponseInteractor(
    private val repository: PanicRepository
) {
    suspend operator fun invoke() {
        val currentState = repository.getPanicState().first()

        val newState = currentState.copy(
            silentEmergency = SilentEmergency.Inactive,
            emergencyResponsePending = false,
            alertId = null
        )

        repository.updatePanicState(newState)
    }
}

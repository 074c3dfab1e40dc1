/*
 * Switches off the audible emergency by writing a copy of the current panic state with the expiry
 * set to now and the alarm set to Inactive.
 */
package com.lansalor.routines.domain.panic.interactor

import com.lansalor.routines.domain.panic.AudibleEmergency
import com.lansalor.routines.domain.panic.PanicRepository
import com.lansalor.routines.domain.panic.SilentEmergency

import kotlinx.coroutines.flow.first

class DeactivateAudibleEmergencyInteractor(
    private val repository: PanicRepository
) {
    suspend operator fun invoke() {
        val currentState = repository.getPanicState().first()
        val silentEmergencyActive = currentState.silentEmergency is SilentEmergency.Active

        // A silent emergency that is still active marks a response as pending and keeps its
        // alertId; otherwise the pending flag is false and alertId is cleared.
        val newState = currentState.copy(
            expirationTime = System.currentTimeMillis(),
            audibleEmergency = AudibleEmergency.Inactive,
            emergencyResponsePending = silentEmergencyActive,
            alertId = if (silentEmergencyActive) currentState.alertId else null
        )

        repository.updatePanicState(newState)
    }
}

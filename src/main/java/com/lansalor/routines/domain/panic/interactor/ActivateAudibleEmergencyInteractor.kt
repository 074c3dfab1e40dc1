/*
 * Switches on an audible emergency: reads the emergency settings and one snapshot of the panic
 * state, then writes back a copy with a new expiry and the configured alarm type, which defaults
 * to Siren.
 */
package com.lansalor.routines.domain.panic.interactor

import com.lansalor.routines.domain.panic.AudibleEmergency
import com.lansalor.routines.domain.panic.AudibleEmergencyType
import com.lansalor.routines.domain.panic.PanicRepository
import com.lansalor.routines.domain.panic.PanicTrigger
import com.lansalor.routines.domain.panic.SilentEmergency

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.flow.first

class ActivateAudibleEmergencyInteractor(
    private val repository: PanicRepository,
    private val audibleEmergencyType: AudibleEmergencyType = AudibleEmergencyType.Siren
) {
    suspend operator fun invoke() {
        val settings = repository.getEmergencySettings()
        val currentState = repository.getPanicState().first()
        val silentEmergencyActive = currentState.silentEmergency is SilentEmergency.Active

        // Expiry is now plus the siren duration, e.g. 30 seconds gives now + 30000 ms. If a silent
        // emergency is running, its trigger and alertId are kept; otherwise the trigger becomes
        // Manual and alertId becomes null.
        val newState = currentState.copy(
            expirationTime = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(settings.sirensSettings.durationSeconds.toLong()),
            audibleEmergency = AudibleEmergency.Active(audibleEmergencyType),
            trigger = if (silentEmergencyActive) currentState.trigger else PanicTrigger.Manual,
            alertId = if (silentEmergencyActive) currentState.alertId else null
        )

        repository.updatePanicState(newState)
    }
}

/*
 * Exposes the stored panic state as a flow whose audible emergency is checked against the clock,
 * so an alarm shows as inactive once its expiry passes even when the stored state has not changed.
 * Each stored state is emitted when it arrives and, if its expiry is still ahead, emitted again at
 * that moment. Repeated equal results are dropped.
 */
package com.lansalor.routines.domain.panic.interactor

import com.lansalor.routines.domain.panic.AudibleEmergency
import com.lansalor.routines.domain.panic.AudibleEmergencyType
import com.lansalor.routines.domain.panic.PanicRepository
import com.lansalor.routines.domain.panic.PanicState
import com.lansalor.routines.domain.panic.SilentEmergency

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.transformLatest

class GetPanicStateInteractor(
    private val repository: PanicRepository
) {
    operator fun invoke(): Flow<PanicState> {
        return repository.getPanicState()
            .transformLatest { panicState ->
                emit(calculateCurrentState(panicState))

                // A state that has already expired cannot change again, so no second emission is
                // scheduled.
                if (panicState.expirationTime <= System.currentTimeMillis()) return@transformLatest

                val delay = panicState.expirationTime - System.currentTimeMillis()
                // transformLatest cancels this wait when a newer state arrives, so only the latest
                // expiry is timed. For example, an expiry 5000 ms ahead re-emits after about 5
                // seconds.
                delay(delay)
                emit(calculateCurrentState(panicState))
            }
            .distinctUntilChanged()
    }

    // Keeps the audible emergency only while it has not expired (or, for panic, while a response is pending).
    private fun calculateCurrentState(panicState: PanicState): PanicState {
        val isEmergencyActive = panicState.expirationTime > System.currentTimeMillis()

        return panicState.copy(
            audibleEmergency = when {
                // Panic outlives its expiry while a response is pending and the silent emergency
                // is Inactive; && binds tighter than ||.
                panicState.audibleEmergency == AudibleEmergency.Active(AudibleEmergencyType.Panic) &&
                    (isEmergencyActive || panicState.silentEmergency == SilentEmergency.Inactive && panicState.emergencyResponsePending) ->
                        AudibleEmergency.Active(AudibleEmergencyType.Panic)
                // Siren has no such exception and ends at expiry.
                panicState.audibleEmergency == AudibleEmergency.Active(AudibleEmergencyType.Siren) && isEmergencyActive ->
                    AudibleEmergency.Active(AudibleEmergencyType.Siren)
                else -> AudibleEmergency.Inactive
            }
        )
    }
}

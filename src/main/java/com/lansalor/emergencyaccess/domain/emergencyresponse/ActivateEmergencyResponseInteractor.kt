/*
 * Marks a silent emergency of the given type as active by reading the current panic state once,
 * changing a copy, and writing that copy back through the same repository.
 */
package com.lansalor.emergencyaccess.domain.emergencyresponse

import com.lansalor.routines.domain.panic.AudibleEmergency
import com.lansalor.routines.domain.panic.PanicRepository
import com.lansalor.routines.domain.panic.PanicState
import com.lansalor.routines.domain.panic.PanicTrigger
import com.lansalor.routines.domain.panic.SilentEmergency
import com.lansalor.routines.domain.panic.SilentEmergencyType
import kotlinx.coroutines.flow.first

class ActivateEmergencyResponseInteractor(
  private val repository: PanicRepository,
) {

  suspend operator fun invoke(emergencyType: SilentEmergencyType) {
    // first() takes a single snapshot and suspends until the repository emits one.
    val existingState: PanicState = repository.getPanicState().first()

    val audibleIsActive = existingState.audibleEmergency is AudibleEmergency.Active
    // With an active audible emergency, the existing trigger and alertId are kept; otherwise the
    // trigger becomes Manual and alertId is cleared to null.
    val updatedState = existingState.copy(
      silentEmergency = SilentEmergency.Active(type = emergencyType),
      // If the silent emergency was triggered without also triggering the audible emergency,
      // we treat it as a manual trigger.
      trigger = if (audibleIsActive) existingState.trigger else PanicTrigger.Manual,
      alertId = if (audibleIsActive) existingState.alertId else null,
    )

    repository.updatePanicState(updatedState)
  }
}

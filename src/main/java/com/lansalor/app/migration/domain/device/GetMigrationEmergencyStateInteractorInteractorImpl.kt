/*
 * Reduces the emergency response state to a two-valued migration emergency state.
 */
package com.lansalor.app.migration.domain.device

import com.lansalor.emergencyaccess.domain.emergencyresponse.GetEmergencyResponseStateInteractor
import com.lansalor.emergencyaccess.domain.model.EmergencyResponseState
import com.lansalor.migration.domain.device.GetMigrationEmergencyStateInteractor
import com.lansalor.migration.domain.emergency.MigrationEmergencyState

class GetMigrationEmergencyStateInteractorInteractorImpl(
    val getEmergencyResponseStateInteractor: GetEmergencyResponseStateInteractor
) : GetMigrationEmergencyStateInteractor {

    override suspend fun invoke(): MigrationEmergencyState =
        when(getEmergencyResponseStateInteractor()) {
            // Only AVAILABLE maps to AVAILABLE, and every other response state falls to else and
            // becomes UNAVAILABLE, so new enum values need no extra branch.
            EmergencyResponseState.AVAILABLE -> MigrationEmergencyState.AVAILABLE
            else -> MigrationEmergencyState.UNAVAILABLE
        }
}

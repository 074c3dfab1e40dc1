/*
 * Saves the settings fixed at construction through the repository and returns what the repository
 * gives back.
 */
package com.lansalor.routines.domain.panic.interactor

import com.lansalor.routines.domain.panic.EmergencySettings
import com.lansalor.routines.domain.panic.PanicRepository

class UpdateEmergencySettingsInteractor(
    private val panicRepository: PanicRepository,
    private val settings: EmergencySettings
) {
    suspend operator fun invoke(): EmergencySettings = panicRepository.updateEmergencySettings(settings)
}

/*
 * Returns the emergency settings from the repository. Unlike the cached variant, the result is
 * never null.
 */
package com.lansalor.routines.domain.panic.interactor

import com.lansalor.routines.domain.panic.EmergencySettings
import com.lansalor.routines.domain.panic.PanicRepository

class GetEmergencySettingsInteractor(private val panicRepository: PanicRepository) {
    suspend operator fun invoke(): EmergencySettings = panicRepository.getEmergencySettings()
}

/*
 * Returns the emergency settings that the repository holds in its cache, or null when it has none.
 */
package com.lansalor.routines.domain.panic.interactor

import com.lansalor.routines.domain.panic.EmergencySettings
import com.lansalor.routines.domain.panic.PanicRepository

class GetEmergencySettingsFromCacheInteractor(private val panicRepository: PanicRepository) {
    suspend operator fun invoke(): EmergencySettings? = panicRepository.getEmergencySettingsFromCache()
}

/*
 * Reports whether the cached emergency settings list any enabled siren device. No cached settings
 * or an empty list gives false.
 */
package com.lansalor.routines.domain.panic.interactor

import com.lansalor.routines.domain.panic.PanicRepository

class HasEnabledSirenDevicesInteractor(
    private val panicRepository: PanicRepository
) {
    suspend operator fun invoke(): Boolean {
        return GetEmergencySettingsFromCacheInteractor(panicRepository)
            .invoke()
            ?.sirensSettings
            ?.enabledSirenDevices
            ?.isNotEmpty()
            ?: false
    }
}

/*
 * Checks whether any PIN on the hub already uses the given name, trimming both sides before an
 * exact, case-sensitive comparison.
 */
package com.lansalor.app.settings.securitypin.domain

import com.lansalor.app.devices.security.pin.SecurityPinsRepository
import com.lansalor.devices.security.hub.SecurityHub

class IsPinNameExistsInteractor(
    private val pinName: String,
    private val hub: SecurityHub,
    private val repository: SecurityPinsRepository
) {

    suspend operator fun invoke(): Boolean {
        val pins = repository.getPins(hub)
        return pins.any { it.name.trim()==pinName.trim() }
    }
}

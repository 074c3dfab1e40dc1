/*
 * Checks whether any PIN stored on the hub has exactly the given code, reading the full list from
 * the repository on each call.
 */
package com.lansalor.app.settings.securitypin.domain

import com.lansalor.app.devices.security.pin.SecurityPinsRepository
import com.lansalor.devices.security.hub.SecurityHub

class IsPinExistsInteractor(
    private val securityPin: String,
    private val hub: SecurityHub,
    private val repository: SecurityPinsRepository
) {

    suspend operator fun invoke(): Boolean {
        val pins = repository.getPins(hub)
        return pins.any { it.pin==securityPin }
    }
}

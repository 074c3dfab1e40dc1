/*
 * Wraps fetching a hub's pins as a callable object that suspends until the repository returns the
 * list.
 */
package com.lansalor.app.devices.security.pin

import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.pin.SecurityPin

/**
 * Interactor to get a list of pins.
 */
class GetSecurityPinsInteractor(
    private val hub: SecurityHub,
    private val repository: SecurityPinsRepository
) {

    suspend operator fun invoke(): List<SecurityPin> {
        return repository.getPins(hub)
    }
}

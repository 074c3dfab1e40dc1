/*
 * Wraps one pin deletion as a callable object: hub and pin are fixed at construction, and invoking
 * it suspends until the repository finishes.
 */
package com.lansalor.app.devices.security.pin

import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.pin.SecurityPin

/**
 * Interactor to delete the pin.
 */
class DeleteSecurityPinInteractor(
    private val hub: SecurityHub,
    private val pin: SecurityPin,
    private val repository: SecurityPinsRepository
) {

    suspend operator fun invoke() {
        return repository.deletePin(hub, pin)
    }
}

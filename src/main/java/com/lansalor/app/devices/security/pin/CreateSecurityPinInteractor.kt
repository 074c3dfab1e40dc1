/*
 * Wraps one pin creation as a callable object: hub and pin are fixed at construction, and invoking
 * it suspends until the repository returns the saved pin.
 */
package com.lansalor.app.devices.security.pin

import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.pin.SecurityPin

/**
 * Interactor to create a new pin.
 */
class CreateSecurityPinInteractor(
    private val hub: SecurityHub,
    private val pin: SecurityPin,
    private val repository: SecurityPinsRepository
) {

    suspend operator fun invoke(): SecurityPin {
        return repository.createPin(hub, pin)
    }
}

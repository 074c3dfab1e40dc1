package com.lansalor.app.devices.security.pin

import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.pin.PinType

/**
 * Interactor to check whether the hub has a primary pin.
 */
class IsPrimaryPinExistsInteractor(
    private val hub: SecurityHub,
    private val repository: SecurityPinsRepository
) {

    /**
     * Fetches the full list on each call. It is false when the hub has no pins.
     */
    suspend operator fun invoke(): Boolean {
        return repository.getPins(hub).any { it.type == PinType.Primary }
    }
}

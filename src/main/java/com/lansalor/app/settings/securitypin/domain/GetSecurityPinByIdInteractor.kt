/*
 * Finds one pin of a hub by id. It reads all of the hub's pins from the repository and returns the
 * first one whose id matches exactly, so when ids repeat the earlier pin wins.
 */
package com.lansalor.app.settings.securitypin.domain

import com.lansalor.app.devices.security.pin.SecurityPinsRepository
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.pin.SecurityPin

class GetSecurityPinByIdInteractor(
    private val securityHub: SecurityHub,
    private val securityPinId: String,
    private val securityRepository: SecurityPinsRepository
) {

    /**
     * Throws NoSuchElementException when the hub has no pin with this id.
     */
    suspend operator fun invoke(): SecurityPin =
        securityRepository.getPins(securityHub).first { it.id == securityPinId }
}

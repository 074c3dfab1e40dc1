/*
 * Fetches all PINs on the hub from the repository and returns the one whose type is Primary.
 */
package com.lansalor.app.settings.securitypin.domain

import com.lansalor.app.devices.security.pin.SecurityPinsRepository
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.pin.PinType
import com.lansalor.devices.security.pin.SecurityPin

class GetPrimaryPinInteractor(private val hub: SecurityHub,
                              private val securityRepository: SecurityPinsRepository) {

    suspend operator fun invoke(): SecurityPin? {
        val allPins = securityRepository.getPins(hub)
        val primaryPins = allPins.filter {it.type == PinType.Primary}
        // Yields null both when no Primary PIN exists and when more than one does.
        return primaryPins.singleOrNull()
    }
}

/*
 * Sends a pin update for one hub to the repository. If IsPinExistsInteractor reports the pin
 * already exists, the pin value is blanked first.
 */
package com.lansalor.app.devices.security.pin

import com.lansalor.app.settings.securitypin.domain.IsPinExistsInteractor
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.pin.SecurityPin

class UpdateSecurityPinInteractor(
        private val hub: SecurityHub,
        private var securityPin: SecurityPin,
        private val repository: SecurityPinsRepository,
) {

    suspend operator fun invoke(): SecurityPin {
        // Clear the pin value if the same pin already exists on the hub
        if (securityPin.pin != null && IsPinExistsInteractor(securityPin.pin!!, hub, repository).invoke()) {
            // The blanked copy replaces the held securityPin. A later invoke on the same instance
            // therefore starts from the empty pin, not the original one.
            securityPin = securityPin.copy(pin = "")
        }
        return repository.updatePin(hub, securityPin)
    }
}

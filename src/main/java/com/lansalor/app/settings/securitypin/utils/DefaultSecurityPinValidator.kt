/*
 * Minimum-length PIN check: fewer than four characters is InvalidLength and anything else is
 * Valid, so "123" fails while "12345" passes.
 */
package com.lansalor.app.settings.securitypin.utils

import com.lansalor.devices.security.pin.PinType

class DefaultSecurityPinValidator(val pinType: PinType = PinType.Primary) :
    SecurityPinValidator {

    override fun validatePin(pin: String): PinValidationResult {
        return if (pin.length < PIN_LENGTH) {
            PinValidationResult.InvalidLength
        } else {
            PinValidationResult.Valid
        }
    }

    private companion object {
        const val PIN_LENGTH = 4
    }
}

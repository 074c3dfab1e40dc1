/*
 * Rejects PINs shorter than four characters with no error message and accepts every longer one.
 */
package com.lansalor.app.setup.security.hub.pin

import com.lansalor.pinentry.PinValidator

internal class DefaultSecurityPinValidator : PinValidator {
    override fun validatePin(pin: String): PinValidator.ValidationResult {
        // Only length is checked: "12a" fails, "abcde" passes.
        return if (pin.length < PIN_LENGTH) {
            PinValidator.ValidationResult.Invalid(null)
        } else {
            PinValidator.ValidationResult.Valid
        }
    }

    private companion object {
        const val PIN_LENGTH = 4
    }
}

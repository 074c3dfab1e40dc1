/*
 * Confirms a re-entered PIN: with "1234" expected, "12" gives InvalidLength, "12345" or "1235"
 * gives PinDoesNotMatch, and "1234" gives Valid.
 */
package com.lansalor.app.settings.securitypin.utils

class ReenterSecurityPinValidator(private val expectedPin: String) : SecurityPinValidator {
    override fun validatePin(pin: String): PinValidationResult {
        return if (pin.length < expectedPin.length) {
            PinValidationResult.InvalidLength
        } else if (expectedPin != pin) {
            PinValidationResult.PinDoesNotMatch
        } else {
            PinValidationResult.Valid
        }
    }
}

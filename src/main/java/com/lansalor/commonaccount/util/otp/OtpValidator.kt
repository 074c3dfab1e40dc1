/*
 * Accepts an entered PIN exactly when it has six characters; its content is not checked, and a
 * rejection carries a null detail.
 */
package com.lansalor.commonaccount.util.otp

import com.lansalor.pinentry.PinValidator
import com.lansalor.pinentry.PinValidator.ValidationResult

class OtpValidator : PinValidator {
    override fun validatePin(pin: String): ValidationResult {
        return if (pin.length == OTP_PIN_LENGTH) ValidationResult.Valid else ValidationResult.Invalid(null)
    }

    private companion object {
        const val OTP_PIN_LENGTH = 6
    }
}

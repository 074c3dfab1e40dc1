/*
 * Classifies a PIN as valid or as rejected for repeated adjacent digits or for an ascending or
 * descending run.
 */
package com.lansalor.app.settings.securitypin.domain

import com.lansalor.app.settings.securitypin.utils.PinValidationResult

class ValidateSecurityPinInteractor(private val pin: String) {
    operator fun invoke(): PinValidationResult {
        return when {
            // The repeated-digit check runs first, so a PIN failing both reports
            // SameDigitInRowPinInvalid.
            hasSameDigitInRow() -> {
                PinValidationResult.SameDigitInRowPinInvalid
            }
            isPinSequential() -> {
                PinValidationResult.SequentialPinInvalid
            }
            else -> {
                PinValidationResult.Valid
            }
        }
    }

    private fun hasSameDigitInRow(): Boolean {
        // Compares each digit with its predecessor; "1123" fails at the second 1, while empty and
        // one-digit PINs pass.
        for (i in 1 until pin.length) {
            if (pin[i - 1] == pin[i]) return true
        }
        return false
    }

    private fun isPinSequential(): Boolean =
        // Check for sequential series similar to 0-9 or 9-0
        "0123456789".indexOf(pin) != -1 || "9876543210".indexOf(pin) != -1
}

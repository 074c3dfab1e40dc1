/*
 * Produces a random four-digit PIN with distinct digits from a SecureRandom shuffle of 0 to 9,
 * retrying until ValidateSecurityPinInteractor reports it Valid.
 */
package com.lansalor.app.settings.securitypin.domain

import com.lansalor.app.settings.securitypin.utils.PinValidationResult
import java.security.SecureRandom
import kotlin.random.asKotlinRandom

class GenerateRandomPinInteractor {

    operator fun invoke(): String {
        var pin = ""
        do {
            pin = (0..9)
                .shuffled(SecureRandom().asKotlinRandom())
                .take(4)
                .joinToString("")
        } while (ValidateSecurityPinInteractor(pin).invoke() !is PinValidationResult.Valid)
        return pin
    }
}

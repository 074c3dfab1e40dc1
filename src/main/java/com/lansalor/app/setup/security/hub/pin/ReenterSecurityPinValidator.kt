/*
 * Confirms a re-entered PIN by comparing it with the PIN passed in at construction.
 */
package com.lansalor.app.setup.security.hub.pin

import android.content.res.Resources
import com.lansalor.commonresources.R
import com.lansalor.pinentry.PinValidator

internal class ReenterSecurityPinValidator(
    private val resources: Resources,
    private val expectedPin: String,
) : PinValidator {
    override fun validatePin(pin: String): PinValidator.ValidationResult {
        return when {
            // Shorter input gets a null message; only a mismatch of equal or greater length gets
            // the resource text.
            pin.length < expectedPin.length -> PinValidator.ValidationResult.Invalid(null)
            expectedPin != pin -> PinValidator.ValidationResult.Invalid(
                resources.getString(R.string.a07fe2fa297d2429000dfe12048c89eab)
            )
            else -> PinValidator.ValidationResult.Valid
        }
    }
}

/*
 * Checks that only a six-character code gives the shared Valid instance, while an empty,
 * five-character or seven-character code each gives Invalid with a null error.
 */
package com.lansalor.commonaccount.util.otp

import com.lansalor.pinentry.PinValidator.ValidationResult
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class OtpValidatorTest {

    @Test
    fun secondFactorCodeIsAcceptedAtSixCharactersOnly() {
        val validator = OtpValidator()

        assertSame(ValidationResult.Valid, validator.validatePin("123456"))
        for (pin in listOf("", "12345", "1234567")) {
            val result = validator.validatePin(pin)
            // The pin is the assertion message, so a failure names the input that was wrongly
            // accepted.
            assertTrue(pin, result is ValidationResult.Invalid)
            assertNull((result as ValidationResult.Invalid).error)
        }
    }
}

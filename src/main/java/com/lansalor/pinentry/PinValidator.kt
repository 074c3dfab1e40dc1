/*
 * Validates a PIN, giving Valid or Invalid; Invalid carries an optional error text.
 */
package com.lansalor.pinentry

interface PinValidator {

    fun validatePin(pin: String): ValidationResult

    sealed class ValidationResult {

        object Valid : ValidationResult()

        class Invalid(val error: String?) : ValidationResult()
    }

}

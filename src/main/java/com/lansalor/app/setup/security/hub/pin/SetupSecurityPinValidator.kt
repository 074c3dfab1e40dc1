/*
 * Validates a nullable PIN, returning the Valid object or Invalid carrying optional error text.
 */
package com.lansalor.app.setup.security.hub.pin

internal interface SetupSecurityPinValidator {

    sealed class ValidationResult {

        object Valid : ValidationResult()

        class Invalid(val error: String?) : ValidationResult()
    }

    fun validatePin(pin: String?): ValidationResult
}

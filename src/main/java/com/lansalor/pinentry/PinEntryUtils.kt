/*
 * Reduces a validator's result to a Boolean, dropping any Invalid error text.
 */
package com.lansalor.pinentry

fun isPinValid(pin: String, validator: PinValidator) = when (validator.validatePin(pin)) {
    PinValidator.ValidationResult.Valid -> true
    is PinValidator.ValidationResult.Invalid -> false
}

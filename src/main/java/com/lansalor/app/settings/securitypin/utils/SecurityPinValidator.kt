/*
 * Contract for checking a PIN string and returning a PinValidationResult.
 */
package com.lansalor.app.settings.securitypin.utils

interface SecurityPinValidator {

    fun validatePin(pin: String) : PinValidationResult

}

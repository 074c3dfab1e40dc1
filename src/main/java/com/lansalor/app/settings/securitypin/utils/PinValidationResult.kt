/*
 * Outcomes shared by the PIN validators; DefaultSecurityPinValidator returns InvalidLength or
 * Valid, and ReenterSecurityPinValidator can also return PinDoesNotMatch.
 */
package com.lansalor.app.settings.securitypin.utils

sealed class PinValidationResult {
    object InvalidLength : PinValidationResult()
    object PinAlreadyExist : PinValidationResult()
    object PinDoesNotMatch : PinValidationResult()
    object Valid : PinValidationResult()
    object PinNameAlreadyExist : PinValidationResult()
    object PinNameEmpty : PinValidationResult()
    object SameDigitInRowPinInvalid : PinValidationResult()
    object SequentialPinInvalid : PinValidationResult()
}

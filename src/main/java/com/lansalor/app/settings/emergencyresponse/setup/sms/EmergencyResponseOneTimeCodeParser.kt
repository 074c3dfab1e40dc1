/*
 * Extracts a six-digit verification code from SMS text.
 */
package com.lansalor.app.settings.emergencyresponse.setup.sms

class EmergencyResponseOneTimeCodeParser : OneTimeVerificationCodeSmsParser {
    private val codeRegex = "\\d{6}".toRegex()
    override fun parse(message: String): String {
        // Takes the last match, so "ref 111111, code 222222" yields 222222; text with no match
        // throws.
        return codeRegex.findAll(message)
            .lastOrNull()?.value ?: throw IllegalArgumentException("Verification message not found in the message = $message")
    }
}

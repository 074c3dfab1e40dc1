/*
 * Turns the text of a message into a one-time verification code.
 */
package com.lansalor.app.settings.emergencyresponse.setup.sms

interface OneTimeVerificationCodeSmsParser {
    fun parse(message: String): String
}

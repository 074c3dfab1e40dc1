/*
 * Pulls a six-digit one-time code out of an SMS text.
 */
package com.lansalor.settings.emergency.ui.sms.parser

import com.lansalor.app.OneTimeVerificationCodeSmsParser
import javax.inject.Inject

class EmergencyResponseOneTimeCodeParser @Inject constructor() : OneTimeVerificationCodeSmsParser {
    private val codeRegex = "\\d{6}".toRegex()

    override fun parse(message: String): String {
        // When several runs match, the last one wins; "code 123456, ref 987654" gives 987654.
        val codeFound: MatchResult? = codeRegex.findAll(message).lastOrNull()
        // Throws IllegalArgumentException when the text has no six digits in a row.
        requireNotNull(codeFound) { "Verification message not found in the message = $message" }
        return codeFound.value
    }
}

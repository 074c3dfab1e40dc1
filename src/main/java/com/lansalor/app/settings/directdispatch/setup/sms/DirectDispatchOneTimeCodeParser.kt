/*
 * Pulls a six-digit verification code out of an SMS text.
 */
package com.lansalor.app.settings.directdispatch.setup.sms

internal class DirectDispatchOneTimeCodeParser : OneTimeVerificationCodeSmsParser {

  private val codeRegex = "\\d{6}".toRegex()

  override fun parse(message: String): String {
    // The last six-digit run wins, so "123456 then 654321" yields 654321.
    return codeRegex.findAll(message).lastOrNull()?.value
      ?: throw IllegalArgumentException("Verification message not found in the message = $message")
  }
}

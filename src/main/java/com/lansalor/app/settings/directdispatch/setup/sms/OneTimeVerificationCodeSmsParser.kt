package com.lansalor.app.settings.directdispatch.setup.sms

/**
 * Classes implementing this interface should use the logic to get the verification code from the SMS message.
 */
internal interface OneTimeVerificationCodeSmsParser {
  /**
   * Parses the onetime code from the message.
   *
   * @param message is the message with the code.
   * @return Should return the found code or throw the Exception.
   */
  @Throws(Exception::class)
  fun parse(message: String): String
}

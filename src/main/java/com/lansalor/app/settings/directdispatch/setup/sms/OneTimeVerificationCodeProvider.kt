/*
 * Supplies a one-time verification code, suspending until one is available.
 */
package com.lansalor.app.settings.directdispatch.setup.sms

interface OneTimeVerificationCodeProvider {
  suspend fun getVerificationCode(): String
}

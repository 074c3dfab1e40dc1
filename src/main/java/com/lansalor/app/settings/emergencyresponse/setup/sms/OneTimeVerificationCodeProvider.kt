/*
 * Source of a one-time verification code, obtained by suspending until one is available.
 */
package com.lansalor.app.settings.emergencyresponse.setup.sms

interface OneTimeVerificationCodeProvider {
    suspend fun getVerificationCode(): String
}

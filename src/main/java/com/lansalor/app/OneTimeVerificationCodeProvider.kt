/*
 * Suspending source of a one-time verification code; its result may be null.
 */
package com.lansalor.app

interface OneTimeVerificationCodeProvider {
    suspend fun getVerificationCode(): String?
}

package com.lansalor.app

interface OneTimeVerificationCodeSmsParser {
    /**
     * Signals a missing code by throwing, never by returning null.
     */
    @Throws(Exception::class)
    fun parse(message: String): String     //extracts code out of an sms
}

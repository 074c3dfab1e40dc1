/*
 * Recognises TrustKit pin failures and logs them.
 */
@file:JvmName("TrustkitPiningFailureHandler")

package com.lansalor.app.utils

import com.lansalor.logger.ArloLog
import java.security.cert.CertificateException
import javax.net.ssl.SSLHandshakeException

private const val TAG: String = "PiningFailureHandler"

/**
 * True only for an SSLHandshakeException whose direct cause is a CertificateException whose
 * message contains "Pin verification failed" in any case; deeper causes are not inspected.
 */
fun isPinningException(throwable: Throwable): Boolean {
    val cause = throwable.cause
    return cause is CertificateException &&
            throwable is SSLHandshakeException &&
            cause.message?.contains("Pin verification failed", ignoreCase = true) == true
}

fun handlePinningException(throwable: Throwable) {
    ArloLog.e(TAG, "Pin verification failed caught", throwable)
}

package com.lansalor.app.utils;

import com.lansalor.logger.ArloLog;

import java.security.cert.CertificateException;

/**
 * Recognises TLS failures that TrustKit's certificate pinning caused (its trust manager throws a
 * CertificateException "Pin verification failed", wrapped in the SSL exception) and reports them.
 */
public final class TrustkitPiningFailureHandler {

    private static final String TAG = TrustkitPiningFailureHandler.class.getSimpleName();

    private static final String PIN_VERIFICATION_FAILED = "Pin verification failed";

    private TrustkitPiningFailureHandler() {
    }

    public static boolean isPinningException(Throwable throwable) {
        for (Throwable cause = throwable; cause != null; cause = cause.getCause()) {
            if (cause instanceof CertificateException && cause.getMessage() != null
                    && cause.getMessage().contains(PIN_VERIFICATION_FAILED)) {
                return true;
            }
            if (cause.getCause() == cause) {
                break;
            }
        }
        return false;
    }

    /**
     * Logs the failure (also to the crash reporter): the server's certificate did not match the
     * pinned keys, so the request was refused.
     */
    public static void handlePinningException(Throwable throwable) {
        ArloLog.e(TAG, "Certificate pinning failed: " + throwable.getMessage(), throwable, true);
    }
}

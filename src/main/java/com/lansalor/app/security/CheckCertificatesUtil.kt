package com.lansalor.app.security

/**
 * CheckCertificatesUtil is used for validating device attestation certificates.
 */
class CheckCertificatesUtil {

    /**
     * Validates the device attestation certificate. A certificate that is NOT FOUND or NULL
     * is treated as invalid.
     *
     * @param certificate - Certificate String.
     * @return <code>true</code> if the String is not NOT FOUND or NULL, false otherwise.
     */
    fun isCertificateValid(certificate: String?): Boolean {
        return (certificate != null && certificate != "NOT FOUND")
    }

}

/*
 * Carries the intermediate CA certificate with its per-device certificates.
 */
package com.lansalor.app.security.certificates

import com.lansalor.devices.security.certificates.DeviceCertificate

data class CertificatesInfo(
    val icaCertificate: String,
    val deviceCertificates: List<DeviceCertificate>
)

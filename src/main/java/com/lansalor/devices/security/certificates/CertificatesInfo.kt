/*
 * Holds one issuer certificate string and the list of per-device certificate entries.
 */
package com.lansalor.devices.security.certificates

data class CertificatesInfo(
    val icaCertificate: String,
    val deviceCertificates: List<DeviceCertificate>
)

/*
 * Holds one device's peer and device certificate text, keyed by uniqueId.
 */
package com.lansalor.devices.security.certificates

data class DeviceCertificate(
    val uniqueId: String,
    val peerCertificate: String,
    val deviceCertificate: String,
)

/*
 * Describes one verification device and how it verifies; requestedBy may be null.
 */
package com.lansalor.emergencyaccess.domain.location.model

import java.io.Serializable

data class VerificationDevice(
    val deviceId: String,
    val verificationType: VerificationType,
    val clientId: String,
    val modelId: String,
    val requestedBy: String?
) : Serializable

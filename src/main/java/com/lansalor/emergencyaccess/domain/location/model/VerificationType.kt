/*
 * Each VerificationDevice picks one of these two modes.
 */
package com.lansalor.emergencyaccess.domain.location.model

enum class VerificationType {
    LIVESTREAMING,
    RECORDING
}

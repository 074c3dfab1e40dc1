package com.lansalor.app.security.devicevaliditycheck

/**
 * The outcome of a device validity (root / integrity) check and the message that explains it.
 */
data class DeviceValidityResponse(
    val status: ValidityStatus,
    val appMessage: String
) {
    enum class ValidityStatus {
        VALID_DEVICE,
        INVALID_DEVICE,
        DEVICE_VALIDITY_UNKNOWN
    }
}

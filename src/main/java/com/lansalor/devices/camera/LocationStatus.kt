/*
 * Maps location status strings to enum constants.
 */
package com.lansalor.devices.camera

enum class LocationStatus private constructor(val status: String) {
    Available("locationAvailable"),
    CheckingForLocation("checkingForLocation"),
    Unknown("unknown");

    companion object {
        @JvmStatic
        fun toEnum(locationString: String): LocationStatus {
            // The match is exact and case-sensitive: "LocationAvailable" matches nothing and
            // yields Unknown, the same result as "unknown".
            for (status in entries) {
                if (status.status == locationString) {
                    return status
                }
            }
            return Unknown
        }
    }
}

/*
 * Maps a base station's country-code update status string to an enum value by exact match on its
 * JSON key.
 */
package com.lansalor.app.devices.basestation

/**
 * Update server side country code status for the Base station
 */
enum class UpdateCountryCodeStatus(private val jsonKey: String) {
    NONE("none"),
    UPDATE_REQUIRED("updateRequired"),
    CHECKING_FOR_UPDATE("checkingForUpdate");

    companion object {
        @JvmStatic
        fun forJsonKey(
            jsonKey: String,
            fallback: UpdateCountryCodeStatus
        ): UpdateCountryCodeStatus {
            // Checks every value in turn; an unknown or differently cased key, such as
            // "UpdateRequired", returns the caller's fallback.
            for (crs in values()) {
                if (crs.jsonKey == jsonKey) {
                    return crs
                }
            }
            return fallback
        }
    }
}

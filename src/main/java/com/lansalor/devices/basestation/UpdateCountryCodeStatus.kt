/*
 * Maps the JSON keys of country-code update states to enum constants, with a fallback chosen by
 * the caller for any key that matches none.
 */
package com.lansalor.devices.basestation

enum class UpdateCountryCodeStatus(private val jsonKey: String) {
    NONE("none"),
    UPDATE_REQUIRED("updateRequired"),
    CHECKING_FOR_UPDATE("checkingForUpdate");

    companion object {
        @JvmStatic
        fun forJsonKey(jsonKey: String, fallback: UpdateCountryCodeStatus): UpdateCountryCodeStatus {
            // The match is exact and case-sensitive, so "UpdateRequired" matches nothing and
            // returns fallback.
            for (status in entries) {
                if (status.jsonKey == jsonKey) {
                    return status
                }
            }
            return fallback
        }
    }
}

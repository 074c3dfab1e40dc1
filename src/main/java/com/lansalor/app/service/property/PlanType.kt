/*
 * Lists the plan kinds and maps a string to one of them, ignoring case.
 */
package com.lansalor.app.service.property

enum class PlanType {
    BASIC,
    SERVICE,
    DVR,
    ANALYTICS,
    TRIALANALYTICS,
    PARTNER_SERVICE,
    PARTNER_ANALYTICS;

    companion object {
        @JvmStatic
        fun fromString(name: String?): PlanType? {
            for (type in entries) {
                if (type.name.equals(name, ignoreCase = true)) {
                    return type
                }
            }
            // A null or unmatched name such as "dvrx" ends up here as null.
            return null
        }
    }
}

/*
 * Maps the feature names used in location JSON to enum constants.
 */
package com.lansalor.app.arlosmart.locations

enum class LocationBasedFeature(private val feature: String) {

    CALL_A_FRIEND("callFriend"),
    E911("e911"),
    EMERGENCY_RESPONSE("directDispatch"),
    VIDEO_CALL("videoCall"),
    ESCALATED_ALERTS("escalatedAlerts");

    companion object {
        /**
         * Matches the wire name, not the constant name, and throws for any unknown name.
         */
        fun fromString(name: String): LocationBasedFeature = values().find { it.feature == name }
            ?: throw IllegalStateException("Unexpected enum value $name")
    }
}

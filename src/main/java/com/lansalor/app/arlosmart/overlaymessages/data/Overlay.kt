/*
 * Lists the overlay alerts a device can show, each bound to the JSON key that OverlayParser reads
 * it from.
 */
package com.lansalor.app.arlosmart.overlaymessages.data

enum class Overlay(val parameterName: String) {
    INCOMPATIBLE_BATTERY("incompatibleBattery"),
    CHARGE_BATTERY_25_PERCENT("chargeBattery25Percent"),
    CHARGING_PAUSED_TOO_HOT("chargingPausedTooHot"),
    CHARGING_PAUSED_TOO_LOW("chargingPausedTooLow"),
    CVR_DISABLED("cvrDisabled"),
    DATA_PLAN_WARNING_75("dataPlanWarning75"),
    DATA_PLAN_WARNING_90("dataPlanWarning90");

    companion object {

        /**
         * Scans values() in turn and returns null for an unknown key, which OverlayParser then
         * skips.
         */
        fun fromParameterName(parameterName: String): Overlay? =
            values().firstOrNull { it.parameterName == parameterName }

    }
}

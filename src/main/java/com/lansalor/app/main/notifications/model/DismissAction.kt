/*
 * Names the cases a DeviceNotification can carry in its dismissAction field; the constants hold no
 * values or behaviour of their own.
 */
package com.lansalor.app.main.notifications.model

enum class DismissAction {
    NO_SIM_INSERTED,
    ACTIVITY_ZONE_READJUSTMENT,
    LTE_NOT_CONNECTED_WITHOUT_WIFI,
    SIM_CARD_INSERTED,
    NO_SIM_CARD_INSERTED,
    CHARGING_PAUSED_TOO_HOT,
    CHARGING_PAUSED_SOLAR_TOO_HOT,
    CHARGING_PAUSED_TOO_LOW,
    WRONG_CHARGER,
    ARLO_MOBILE_THRESHOLD_MESSAGE,
    FIRMWARE_UPDATE_FAILURE,
    SD_CANNOT_BE_USED_MESSAGE,
    SD_CARD_IS_CORRUPTED_MESSAGE,
    INSUFFICIENT_SPACE_SD_CARD_SCENARIO_MESSAGE,
    DISMISS_WIFI_5GHZ_SETUP,
    DISMISS_ARLO_RF_SETUP,
    SECURITY_HUB_LTE_ACTIVATED,
    SECURITY_HUB_LTE_PENDING_ACTIVATION,
}

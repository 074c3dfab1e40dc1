/*
 * Assigns a fixed severity rank to each notification scenario through a single exhaustive when
 * expression. The caller passes in one scenario and gets back one of the three
 * NotificationScenarioRanks values. Nothing here sorts, filters or combines lists of scenarios.
 * The class holds no state, so one instance can be shared and its method called in any order and
 * from any thread. The branch lists are the whole rule set, so changing a scenario's severity
 * means moving its entry to another branch; no caller needs to change.
 */
package com.lansalor.app.settings.device.devicenotifications.ranking

import com.lansalor.app.settings.device.devicenotifications.ResultNotificationScenarios

/**
 * Default BaseRankProvider, built with no arguments. It keeps no fields, so every instance returns
 * the same rank for the same scenario. Any other BaseRankProvider, including a lambda, can take
 * its place where a different ranking is wanted.
 */
class DefaultRankProvider : BaseRankProvider {

    /**
     * The when is the function's expression body and has no else branch, so it must cover every
     * ResultNotificationScenarios value. Adding a scenario without listing it here stops
     * compilation, which forces someone to choose its rank. The first matching branch wins, so a
     * scenario listed under two ranks would take the earlier one. Related scenarios can land in
     * different ranks. For example, DEVICE_BATTERY_CRITICAL_NOTIFICATION_SCENARIO returns CRITICAL
     * while DEVICE_BATTERY_LOW_NOTIFICATION_SCENARIO returns WARNING, and
     * LTE_NOT_CONNECTED_WITH_WIFI_ONBOARDED returns CRITICAL while its WITHOUT_WIFI counterpart
     * returns WARNING.
     */
    override fun getScenarioRank(scenario: ResultNotificationScenarios): NotificationScenarioRanks =
        when (scenario) {

            // CRITICAL
            ResultNotificationScenarios.CAMERA_BATTERY_CRITICAL_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.CAMERA_UPDATE_REQUIRED_TOO_LOW_BATTERY_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.DEVICE_BATTERY_CRITICAL_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.NETWORK_NOT_AVAILABLE_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.LTE_NOT_CONNECTED_WITH_WIFI_ONBOARDED_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.CAMERA_DEACTIVATED_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.CAMERA_UPDATE_REQUIRED_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.CAMERA_DEACTIVATED_SERVICE_PLAN_UPDATE_REQUIRED_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.ARLO_MOBILE_THRESHOLD_75_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.ARLO_MOBILE_THRESHOLD_90_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.ARLO_MOBILE_THRESHOLD_REACHED_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.CAMERA_CONNECTED_SECURE_LINK_OFFLINE_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.CAMERA_PRIVACY_SHUTTER_CVREXPLANATION_ENABLED_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.CAMERA_BASE_STATION_UPDATE_REQUIRED_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.CAMERA_ONBOARDING_NOT_FINISHED_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.CAMERA_BASE_STATION_OFFLINE_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.CAMERA_ENFORCE_ONBOARDING_QUOTA_INACTIVE_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.CAMERA_FIRMWARE_UPDATE_FAILURE_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.CAMERA_RESTRICTED_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.CAMERA_PRIVACY_ACTIVE_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.SECURITY_HUB_UPDATE_AVAILABLE_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.SECURITY_HUB_UPDATING_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.CAMERA_RESYNC_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.SIM_INSERTED_WITH_DEVICE_RESTRICTED_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.DEVICE_OFFLINE_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.CAMERA_CHARGER_CONNECTED_AND_NO_BATTERY_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.CAMERA_SHUTDOWN_HOT_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.CAMERA_SHUTDOWN_COLD_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.CHARGING_CAMERA_AND_LIGHT_DISABLED_NOTIFICATION_SCENARIO -> NotificationScenarioRanks.CRITICAL

            // WARNING
            ResultNotificationScenarios.CHARGING_PAUSED_HOT_SOLAR_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.CHARGING_PAUSED_HOT_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.CHARGING_PAUSED_COLD_SOLAR_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.DEVICE_DISABLED_DUE_TO_HIGH_TEMPERATURE_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.CHARGING_PAUSED_COLD_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.WRONG_CHARGER_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.LTE_NOT_CONNECTED_WITHOUT_WIFI_ONBOARDED_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.CAMERA_CVR_DISABLED_TIMELINE_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.ACTIVITY_ZONES_AND_CVR_ARE_CURRENTLY_DISABLED_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.CAMERA_PRIVACY_SHUTTER_TEST_SHUTTER_CLOSED_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.CVR_IS_CURRENTLY_DISABLED_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.SECURITY_HUB_LTE_PENDING_ACTIVATION_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.ACTIVITY_ZONE_READJUSTMENT_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.ACTIVITY_ZONES_IS_CURRENTLY_DISABLED_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.SENSOR_PROFILE_INCOMPLEATE_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.PRIVACY_SHIELD_OPEN_DUE_TO_CVR_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.CAMERA_BASE_STATION_UPDATING_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.CAMERA_UPDATING_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.NO_SIM_INSERTED_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.DEVICE_BATTERY_LOW_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.CHARGE_BATTERY_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.SD_CANNOT_BE_USED_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.SD_CARD_IS_CORRUPTED_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.NO_SD_STORAGE_AVAILABLE_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.DEVICE_ONBOARDING_INCOMPLEATE_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.INSUFFICIENT_SPACE_SD_CARD_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.SECURITY_HUB_NO_SIM_INSERTED_NOTIFICATION_SCENARIO-> NotificationScenarioRanks.WARNING

            // MINOR
            ResultNotificationScenarios.CAMERA_CONNECTING_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.WIFI_GHZ_SETUP_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.SECURITY_HUB_LTE_ACTIVATED_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.ARLO_RF_SETUP_NOTIFICATION_SCENARIO,
            ResultNotificationScenarios.PRIVACY_SHUTTER_CLOSED_NOTIFICATION_SCENARIO -> NotificationScenarioRanks.MINOR
        }
}

/*
 * Maps each ResultNotificationScenarios value to the group of scenarios that may not be shown with
 * it, for use by ConflictingScenariosFilter. Every member of a group returns the same list, and
 * that list includes the member itself, so the relation is symmetric. Scenarios with no conflicts
 * return a list holding only themselves. The filter intersects the returned list with its input
 * and drops the first hit, keeping input order. So the order inside these lists never decides
 * which scenario survives; the order of the input does.
 */
package com.lansalor.app.settings.device.devicenotifications.filtering

import com.lansalor.app.settings.device.devicenotifications.ResultNotificationScenarios
import com.lansalor.app.settings.device.devicenotifications.ResultNotificationScenarios.*

/**
 * Default conflicting resolved scenarios provider
 */
class DefaultConflictingScenariosProvider : BaseConflictingScenariosProvider {
    // This when is used as an expression with no else branch, so it must cover every value of
    // ResultNotificationScenarios. A new value will not compile until it is added to a group or to
    // the singleton branch.
    override fun getConflictingScenarios(scenario: ResultNotificationScenarios) =
        when (scenario) {
            // Any of these four disabled-feature scenarios returns all four, so at most one of
            // them is left after filtering.
            ACTIVITY_ZONES_AND_CVR_ARE_CURRENTLY_DISABLED_NOTIFICATION_SCENARIO,
            ACTIVITY_ZONES_IS_CURRENTLY_DISABLED_NOTIFICATION_SCENARIO,
            CVR_IS_CURRENTLY_DISABLED_NOTIFICATION_SCENARIO,
            CAMERA_CVR_DISABLED_TIMELINE_NOTIFICATION_SCENARIO -> {
                listOf(
                    ACTIVITY_ZONES_AND_CVR_ARE_CURRENTLY_DISABLED_NOTIFICATION_SCENARIO,
                    ACTIVITY_ZONES_IS_CURRENTLY_DISABLED_NOTIFICATION_SCENARIO,
                    CVR_IS_CURRENTLY_DISABLED_NOTIFICATION_SCENARIO,
                    CAMERA_CVR_DISABLED_TIMELINE_NOTIFICATION_SCENARIO
                )
            }
            // For example, for the input [ARLO_MOBILE_THRESHOLD_75, DEVICE_BATTERY_LOW,
            // ARLO_MOBILE_THRESHOLD_REACHED], the filter at index 0 gets this list. The intersect
            // gives [75, REACHED], and drop(1) removes REACHED, leaving [75, DEVICE_BATTERY_LOW].
            ARLO_MOBILE_THRESHOLD_REACHED_NOTIFICATION_SCENARIO,
            ARLO_MOBILE_THRESHOLD_90_NOTIFICATION_SCENARIO,
            ARLO_MOBILE_THRESHOLD_75_NOTIFICATION_SCENARIO -> {
                listOf(
                    ARLO_MOBILE_THRESHOLD_REACHED_NOTIFICATION_SCENARIO,
                    ARLO_MOBILE_THRESHOLD_90_NOTIFICATION_SCENARIO,
                    ARLO_MOBILE_THRESHOLD_75_NOTIFICATION_SCENARIO
                )
            }
            // The four offline and not-connected scenarios form one group, so only the earliest in
            // the input is kept.
            DEVICE_OFFLINE_NOTIFICATION_SCENARIO,
            CAMERA_BASE_STATION_OFFLINE_NOTIFICATION_SCENARIO,
            LTE_NOT_CONNECTED_WITHOUT_WIFI_ONBOARDED_NOTIFICATION_SCENARIO,
            CAMERA_CONNECTED_SECURE_LINK_OFFLINE_NOTIFICATION_SCENARIO -> {
                listOf(
                    DEVICE_OFFLINE_NOTIFICATION_SCENARIO,
                    CAMERA_BASE_STATION_OFFLINE_NOTIFICATION_SCENARIO,
                    LTE_NOT_CONNECTED_WITHOUT_WIFI_ONBOARDED_NOTIFICATION_SCENARIO,
                    CAMERA_CONNECTED_SECURE_LINK_OFFLINE_NOTIFICATION_SCENARIO
                )
            }
            // The five updating and update-required scenarios for cameras and base stations are
            // mutually exclusive.
            CAMERA_UPDATING_NOTIFICATION_SCENARIO,
            CAMERA_BASE_STATION_UPDATING_NOTIFICATION_SCENARIO,
            CAMERA_UPDATE_REQUIRED_NOTIFICATION_SCENARIO,
            CAMERA_UPDATE_REQUIRED_TOO_LOW_BATTERY_NOTIFICATION_SCENARIO,
            CAMERA_BASE_STATION_UPDATE_REQUIRED_NOTIFICATION_SCENARIO -> {
                listOf(
                    CAMERA_UPDATING_NOTIFICATION_SCENARIO,
                    CAMERA_BASE_STATION_UPDATING_NOTIFICATION_SCENARIO,
                    CAMERA_UPDATE_REQUIRED_NOTIFICATION_SCENARIO,
                    CAMERA_UPDATE_REQUIRED_TOO_LOW_BATTERY_NOTIFICATION_SCENARIO,
                    CAMERA_BASE_STATION_UPDATE_REQUIRED_NOTIFICATION_SCENARIO
                )
            }
            // Cold and hot shutdown exclude each other.
            CAMERA_SHUTDOWN_COLD_NOTIFICATION_SCENARIO,
            CAMERA_SHUTDOWN_HOT_NOTIFICATION_SCENARIO -> {
                listOf(
                    CAMERA_SHUTDOWN_COLD_NOTIFICATION_SCENARIO,
                    CAMERA_SHUTDOWN_HOT_NOTIFICATION_SCENARIO
                )
            }
            // The four charging-paused variants, plain and solar, cold and hot, form one group.
            CHARGING_PAUSED_COLD_NOTIFICATION_SCENARIO,
            CHARGING_PAUSED_COLD_SOLAR_NOTIFICATION_SCENARIO,
            CHARGING_PAUSED_HOT_NOTIFICATION_SCENARIO,
            CHARGING_PAUSED_HOT_SOLAR_NOTIFICATION_SCENARIO -> {
                listOf(
                    CHARGING_PAUSED_COLD_NOTIFICATION_SCENARIO,
                    CHARGING_PAUSED_COLD_SOLAR_NOTIFICATION_SCENARIO,
                    CHARGING_PAUSED_HOT_NOTIFICATION_SCENARIO,
                    CHARGING_PAUSED_HOT_SOLAR_NOTIFICATION_SCENARIO
                )
            }
            // Update-available and updating for the security hub exclude each other.
            SECURITY_HUB_UPDATE_AVAILABLE_NOTIFICATION_SCENARIO,
            SECURITY_HUB_UPDATING_NOTIFICATION_SCENARIO -> {
                listOf(SECURITY_HUB_UPDATE_AVAILABLE_NOTIFICATION_SCENARIO,
                    SECURITY_HUB_UPDATING_NOTIFICATION_SCENARIO)
            }
            // Critical does not outrank low here. With the input [DEVICE_BATTERY_LOW,
            // DEVICE_BATTERY_CRITICAL], LOW is kept because it comes first.
            DEVICE_BATTERY_CRITICAL_NOTIFICATION_SCENARIO,
            DEVICE_BATTERY_LOW_NOTIFICATION_SCENARIO -> {
                listOf(DEVICE_BATTERY_CRITICAL_NOTIFICATION_SCENARIO,
                    DEVICE_BATTERY_LOW_NOTIFICATION_SCENARIO)
            }
            // None of these scenarios conflicts with any other, so each is handled by the same
            // singleton branch.
            ACTIVITY_ZONE_READJUSTMENT_NOTIFICATION_SCENARIO,
            ARLO_RF_SETUP_NOTIFICATION_SCENARIO,
            CAMERA_BATTERY_CRITICAL_NOTIFICATION_SCENARIO,
            CAMERA_CHARGER_CONNECTED_AND_NO_BATTERY_NOTIFICATION_SCENARIO,
            CAMERA_CONNECTING_NOTIFICATION_SCENARIO,
            CAMERA_DEACTIVATED_NOTIFICATION_SCENARIO,
            CAMERA_DEACTIVATED_SERVICE_PLAN_UPDATE_REQUIRED_NOTIFICATION_SCENARIO,
            CAMERA_ENFORCE_ONBOARDING_QUOTA_INACTIVE_NOTIFICATION_SCENARIO,
            CAMERA_FIRMWARE_UPDATE_FAILURE_NOTIFICATION_SCENARIO,
            CAMERA_ONBOARDING_NOT_FINISHED_NOTIFICATION_SCENARIO,
            CAMERA_PRIVACY_ACTIVE_NOTIFICATION_SCENARIO,
            CAMERA_PRIVACY_SHUTTER_CVREXPLANATION_ENABLED_NOTIFICATION_SCENARIO,
            CAMERA_PRIVACY_SHUTTER_TEST_SHUTTER_CLOSED_NOTIFICATION_SCENARIO,
            CAMERA_RESTRICTED_NOTIFICATION_SCENARIO,
            CAMERA_RESYNC_NOTIFICATION_SCENARIO,
            CHARGE_BATTERY_NOTIFICATION_SCENARIO,
            CHARGING_CAMERA_AND_LIGHT_DISABLED_NOTIFICATION_SCENARIO,
            DEVICE_DISABLED_DUE_TO_HIGH_TEMPERATURE_NOTIFICATION_SCENARIO,
            DEVICE_ONBOARDING_INCOMPLEATE_NOTIFICATION_SCENARIO,
            INSUFFICIENT_SPACE_SD_CARD_NOTIFICATION_SCENARIO,
            LTE_NOT_CONNECTED_WITH_WIFI_ONBOARDED_NOTIFICATION_SCENARIO,
            NETWORK_NOT_AVAILABLE_NOTIFICATION_SCENARIO,
            NO_SD_STORAGE_AVAILABLE_NOTIFICATION_SCENARIO,
            NO_SIM_INSERTED_NOTIFICATION_SCENARIO,
            PRIVACY_SHIELD_OPEN_DUE_TO_CVR_NOTIFICATION_SCENARIO,
            PRIVACY_SHUTTER_CLOSED_NOTIFICATION_SCENARIO,
            SD_CANNOT_BE_USED_NOTIFICATION_SCENARIO,
            SD_CARD_IS_CORRUPTED_NOTIFICATION_SCENARIO,
            SECURITY_HUB_LTE_ACTIVATED_NOTIFICATION_SCENARIO,
            SECURITY_HUB_LTE_PENDING_ACTIVATION_NOTIFICATION_SCENARIO,
            SECURITY_HUB_NO_SIM_INSERTED_NOTIFICATION_SCENARIO,
            SENSOR_PROFILE_INCOMPLEATE_NOTIFICATION_SCENARIO,
            SIM_INSERTED_WITH_DEVICE_RESTRICTED_NOTIFICATION_SCENARIO,
            WIFI_GHZ_SETUP_NOTIFICATION_SCENARIO,
            WRONG_CHARGER_NOTIFICATION_SCENARIO-> {
                // The single-element list intersects with the input to just this scenario, and
                // drop(1) then leaves nothing to remove.
                listOf(scenario)
            }
        }
}

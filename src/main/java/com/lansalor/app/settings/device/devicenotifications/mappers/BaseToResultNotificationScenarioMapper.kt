/*
 * Converts a device notification scenario object into the matching ResultNotificationScenarios
 * constant by testing the object's runtime class. The mapper has no fields, so one instance can be
 * reused for any number of calls. The result is a bare constant: the caller keeps only which
 * scenario class the input was, not any data the object carried. Scenario classes with no branch
 * here make map throw rather than fall back to a default constant.
 */
package com.lansalor.app.settings.device.devicenotifications.mappers

import com.lansalor.app.settings.device.devicenotifications.ResultNotificationScenarios
import com.lansalor.app.settings.device.devicenotifications.scenarios.ActivityZoneReadjustmentNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.ActivityZonesAndCvrAreCurrentlyDisabledNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.ActivityZonesIsCurrentlyDisabledNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.ArloMobileThreshold75NotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.ArloMobileThreshold90NotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.ArloMobileThresholdReachedNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.ArloRfSetupNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.BaseDeviceNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.CameraBaseStationOfflineNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.CameraBaseStationUpdateRequiredNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.CameraBaseStationUpdatingNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.CameraBatteryCriticalNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.CameraChargerConnectedAndNoBatteryNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.CameraConnectedSecureLinkOfflineNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.CameraConnectingNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.CameraCvrDisabledTimelineNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.CameraDeactivatedNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.CameraDeactivatedServicePlanUpdateRequiredNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.CameraEnforceOnboardingQuotaInactiveNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.CameraFirmwareUpdateFailureNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.CameraOnboardingNotFinishedNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.CameraPrivacyActiveNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.CameraPrivacyShutterCVRExplanationEnabledNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.CameraPrivacyShutterTestShutterClosedNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.CameraRestrictedNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.CameraResyncNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.CameraShutdownColdNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.CameraShutdownHotNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.CameraUpdateRequiredNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.CameraUpdateRequiredTooLowBatteryNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.CameraUpdatingNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.ChargeBatteryNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.ChargingCameraAndLightDisabledNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.ChargingPausedColdNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.ChargingPausedColdSolarNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.ChargingPausedHotNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.ChargingPausedHotSolarNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.CvrIsCurrentlyDisabledNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.DeviceBatteryCriticalNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.DeviceDisabledDueToHighTemperatureNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.DeviceOfflineNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.DeviceOnboardingIncompleateNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.InsufficientSpaceSdCardNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.LteNotConnectedWithWifiOnboardedNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.LteNotConnectedWithoutWifiOnboardedNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.NetworkNotAvailableNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.NoSdStorageAvailableNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.NoSimInsertedNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.PrivacyShieldOpenDueToCvrNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.PrivacyShutterClosedNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.SdCannotBeUsedNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.SdCardIsCorruptedNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.SecurityDeviceBatteryLowNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.SecurityHubLteActivatedNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.SecurityHubLtePendingActivationNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.SecurityHubNoSimInsertedNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.SecurityHubUpdateAvailableNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.SecurityHubUpdatingNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.SensorProfileIncompleateNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.SimInsertedWithDeviceRestrictedNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.Wifi5GhzSetupNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.WrongChargerNotificationScenario
import com.lansalor.base.function.BaseMapper

/**
 * To support a new scenario, add both the import of its class and a branch in map that returns its
 * constant. Nothing else links the scenario class to its constant. Because the else branch accepts
 * every other type, the compiler does not flag a missing branch. The omission shows up only as the
 * exception at run time, when that scenario first reaches map.
 */
class BaseToResultNotificationScenarioMapper : BaseMapper<BaseDeviceNotificationScenario, ResultNotificationScenarios> {

    /**
     * Branches are tested top to bottom with is, so a value takes the first class it is an
     * instance of. If one listed scenario class extends another, the earlier branch decides the
     * result, and reordering lines can change it. Each result comes only from the listed pairs: a
     * SecurityDeviceBatteryLowNotificationScenario gives DEVICE_BATTERY_LOW_NOTIFICATION_SCENARIO,
     * while DeviceBatteryCriticalNotificationScenario and
     * CameraBatteryCriticalNotificationScenario each get their own separate constant. Any other
     * subtype reaches else, which throws IllegalArgumentException with the Java class name
     * followed by " is not supported ".
     */
    override fun map(entity: BaseDeviceNotificationScenario) =
        when (entity) {
            is ActivityZoneReadjustmentNotificationScenario -> ResultNotificationScenarios.ACTIVITY_ZONE_READJUSTMENT_NOTIFICATION_SCENARIO

            is ActivityZonesAndCvrAreCurrentlyDisabledNotificationScenario -> ResultNotificationScenarios.ACTIVITY_ZONES_AND_CVR_ARE_CURRENTLY_DISABLED_NOTIFICATION_SCENARIO

            is ActivityZonesIsCurrentlyDisabledNotificationScenario -> ResultNotificationScenarios.ACTIVITY_ZONES_IS_CURRENTLY_DISABLED_NOTIFICATION_SCENARIO

            is ArloMobileThreshold75NotificationScenario -> ResultNotificationScenarios.ARLO_MOBILE_THRESHOLD_75_NOTIFICATION_SCENARIO

            is ArloMobileThreshold90NotificationScenario -> ResultNotificationScenarios.ARLO_MOBILE_THRESHOLD_90_NOTIFICATION_SCENARIO

            is ArloMobileThresholdReachedNotificationScenario -> ResultNotificationScenarios.ARLO_MOBILE_THRESHOLD_REACHED_NOTIFICATION_SCENARIO

            is ArloRfSetupNotificationScenario -> ResultNotificationScenarios.ARLO_RF_SETUP_NOTIFICATION_SCENARIO

            is CameraBaseStationOfflineNotificationScenario -> ResultNotificationScenarios.CAMERA_BASE_STATION_OFFLINE_NOTIFICATION_SCENARIO

            is CameraBaseStationUpdateRequiredNotificationScenario -> ResultNotificationScenarios.CAMERA_BASE_STATION_UPDATE_REQUIRED_NOTIFICATION_SCENARIO

            is CameraBaseStationUpdatingNotificationScenario -> ResultNotificationScenarios.CAMERA_BASE_STATION_UPDATING_NOTIFICATION_SCENARIO

            is CameraBatteryCriticalNotificationScenario -> ResultNotificationScenarios.CAMERA_BATTERY_CRITICAL_NOTIFICATION_SCENARIO

            is CameraChargerConnectedAndNoBatteryNotificationScenario -> ResultNotificationScenarios.CAMERA_CHARGER_CONNECTED_AND_NO_BATTERY_NOTIFICATION_SCENARIO

            is CameraConnectedSecureLinkOfflineNotificationScenario -> ResultNotificationScenarios.CAMERA_CONNECTED_SECURE_LINK_OFFLINE_NOTIFICATION_SCENARIO

            is CameraConnectingNotificationScenario -> ResultNotificationScenarios.CAMERA_CONNECTING_NOTIFICATION_SCENARIO

            is CameraCvrDisabledTimelineNotificationScenario -> ResultNotificationScenarios.CAMERA_CVR_DISABLED_TIMELINE_NOTIFICATION_SCENARIO

            is CameraDeactivatedNotificationScenario -> ResultNotificationScenarios.CAMERA_DEACTIVATED_NOTIFICATION_SCENARIO

            is CameraDeactivatedServicePlanUpdateRequiredNotificationScenario -> ResultNotificationScenarios.CAMERA_DEACTIVATED_SERVICE_PLAN_UPDATE_REQUIRED_NOTIFICATION_SCENARIO

            is CameraEnforceOnboardingQuotaInactiveNotificationScenario -> ResultNotificationScenarios.CAMERA_ENFORCE_ONBOARDING_QUOTA_INACTIVE_NOTIFICATION_SCENARIO

            is CameraFirmwareUpdateFailureNotificationScenario -> ResultNotificationScenarios.CAMERA_FIRMWARE_UPDATE_FAILURE_NOTIFICATION_SCENARIO

            is CameraOnboardingNotFinishedNotificationScenario -> ResultNotificationScenarios.CAMERA_ONBOARDING_NOT_FINISHED_NOTIFICATION_SCENARIO

            is CameraPrivacyActiveNotificationScenario -> ResultNotificationScenarios.CAMERA_PRIVACY_ACTIVE_NOTIFICATION_SCENARIO

            is CameraPrivacyShutterCVRExplanationEnabledNotificationScenario -> ResultNotificationScenarios.CAMERA_PRIVACY_SHUTTER_CVREXPLANATION_ENABLED_NOTIFICATION_SCENARIO

            is CameraPrivacyShutterTestShutterClosedNotificationScenario -> ResultNotificationScenarios.CAMERA_PRIVACY_SHUTTER_TEST_SHUTTER_CLOSED_NOTIFICATION_SCENARIO

            is CameraRestrictedNotificationScenario -> ResultNotificationScenarios.CAMERA_RESTRICTED_NOTIFICATION_SCENARIO

            is CameraResyncNotificationScenario -> ResultNotificationScenarios.CAMERA_RESYNC_NOTIFICATION_SCENARIO

            is CameraShutdownColdNotificationScenario -> ResultNotificationScenarios.CAMERA_SHUTDOWN_COLD_NOTIFICATION_SCENARIO

            is CameraShutdownHotNotificationScenario -> ResultNotificationScenarios.CAMERA_SHUTDOWN_HOT_NOTIFICATION_SCENARIO

            is CameraUpdateRequiredNotificationScenario -> ResultNotificationScenarios.CAMERA_UPDATE_REQUIRED_NOTIFICATION_SCENARIO

            is CameraUpdateRequiredTooLowBatteryNotificationScenario -> ResultNotificationScenarios.CAMERA_UPDATE_REQUIRED_TOO_LOW_BATTERY_NOTIFICATION_SCENARIO

            is CameraUpdatingNotificationScenario -> ResultNotificationScenarios.CAMERA_UPDATING_NOTIFICATION_SCENARIO

            is ChargeBatteryNotificationScenario -> ResultNotificationScenarios.CHARGE_BATTERY_NOTIFICATION_SCENARIO

            is ChargingCameraAndLightDisabledNotificationScenario -> ResultNotificationScenarios.CHARGING_CAMERA_AND_LIGHT_DISABLED_NOTIFICATION_SCENARIO

            is ChargingPausedColdNotificationScenario -> ResultNotificationScenarios.CHARGING_PAUSED_COLD_NOTIFICATION_SCENARIO

            is ChargingPausedColdSolarNotificationScenario -> ResultNotificationScenarios.CHARGING_PAUSED_COLD_SOLAR_NOTIFICATION_SCENARIO

            is ChargingPausedHotNotificationScenario -> ResultNotificationScenarios.CHARGING_PAUSED_HOT_NOTIFICATION_SCENARIO

            is ChargingPausedHotSolarNotificationScenario -> ResultNotificationScenarios.CHARGING_PAUSED_HOT_SOLAR_NOTIFICATION_SCENARIO

            is CvrIsCurrentlyDisabledNotificationScenario -> ResultNotificationScenarios.CVR_IS_CURRENTLY_DISABLED_NOTIFICATION_SCENARIO

            is DeviceDisabledDueToHighTemperatureNotificationScenario -> ResultNotificationScenarios.DEVICE_DISABLED_DUE_TO_HIGH_TEMPERATURE_NOTIFICATION_SCENARIO

            is DeviceOfflineNotificationScenario -> ResultNotificationScenarios.DEVICE_OFFLINE_NOTIFICATION_SCENARIO

            is DeviceOnboardingIncompleateNotificationScenario -> ResultNotificationScenarios.DEVICE_ONBOARDING_INCOMPLEATE_NOTIFICATION_SCENARIO

            is InsufficientSpaceSdCardNotificationScenario -> ResultNotificationScenarios.INSUFFICIENT_SPACE_SD_CARD_NOTIFICATION_SCENARIO

            is LteNotConnectedWithoutWifiOnboardedNotificationScenario -> ResultNotificationScenarios.LTE_NOT_CONNECTED_WITHOUT_WIFI_ONBOARDED_NOTIFICATION_SCENARIO

            is LteNotConnectedWithWifiOnboardedNotificationScenario -> ResultNotificationScenarios.LTE_NOT_CONNECTED_WITH_WIFI_ONBOARDED_NOTIFICATION_SCENARIO

            is NetworkNotAvailableNotificationScenario -> ResultNotificationScenarios.NETWORK_NOT_AVAILABLE_NOTIFICATION_SCENARIO

            is NoSdStorageAvailableNotificationScenario -> ResultNotificationScenarios.NO_SD_STORAGE_AVAILABLE_NOTIFICATION_SCENARIO

            is NoSimInsertedNotificationScenario -> ResultNotificationScenarios.NO_SIM_INSERTED_NOTIFICATION_SCENARIO

            is PrivacyShieldOpenDueToCvrNotificationScenario -> ResultNotificationScenarios.PRIVACY_SHIELD_OPEN_DUE_TO_CVR_NOTIFICATION_SCENARIO

            is PrivacyShutterClosedNotificationScenario -> ResultNotificationScenarios.PRIVACY_SHUTTER_CLOSED_NOTIFICATION_SCENARIO

            is SdCannotBeUsedNotificationScenario -> ResultNotificationScenarios.SD_CANNOT_BE_USED_NOTIFICATION_SCENARIO

            is SdCardIsCorruptedNotificationScenario -> ResultNotificationScenarios.SD_CARD_IS_CORRUPTED_NOTIFICATION_SCENARIO

            is SecurityHubLteActivatedNotificationScenario -> ResultNotificationScenarios.SECURITY_HUB_LTE_ACTIVATED_NOTIFICATION_SCENARIO

            is SecurityHubLtePendingActivationNotificationScenario -> ResultNotificationScenarios.SECURITY_HUB_LTE_PENDING_ACTIVATION_NOTIFICATION_SCENARIO

            is SecurityHubNoSimInsertedNotificationScenario -> ResultNotificationScenarios.SECURITY_HUB_NO_SIM_INSERTED_NOTIFICATION_SCENARIO

            is SecurityHubUpdateAvailableNotificationScenario -> ResultNotificationScenarios.SECURITY_HUB_UPDATE_AVAILABLE_NOTIFICATION_SCENARIO

            is SecurityHubUpdatingNotificationScenario -> ResultNotificationScenarios.SECURITY_HUB_UPDATING_NOTIFICATION_SCENARIO

            is SensorProfileIncompleateNotificationScenario -> ResultNotificationScenarios.SENSOR_PROFILE_INCOMPLEATE_NOTIFICATION_SCENARIO

            is SimInsertedWithDeviceRestrictedNotificationScenario -> ResultNotificationScenarios.SIM_INSERTED_WITH_DEVICE_RESTRICTED_NOTIFICATION_SCENARIO

            is Wifi5GhzSetupNotificationScenario -> ResultNotificationScenarios.WIFI_GHZ_SETUP_NOTIFICATION_SCENARIO

            is WrongChargerNotificationScenario -> ResultNotificationScenarios.WRONG_CHARGER_NOTIFICATION_SCENARIO

            is SecurityDeviceBatteryLowNotificationScenario -> ResultNotificationScenarios.DEVICE_BATTERY_LOW_NOTIFICATION_SCENARIO
            
            is DeviceBatteryCriticalNotificationScenario -> ResultNotificationScenarios.DEVICE_BATTERY_CRITICAL_NOTIFICATION_SCENARIO

            else -> throw IllegalArgumentException(entity::class.java.name + " is not supported ")
        }
}

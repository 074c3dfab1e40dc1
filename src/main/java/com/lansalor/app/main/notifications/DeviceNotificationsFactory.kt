/*
 * Turns a ranked list of notification scenarios into display-ready notification models for one
 * device. The public entry point passes each scenario through a single dispatch that picks a
 * builder, then sets the result's type from the scenario's rank through the injected mapper.
 * Builders resolve localized text through the Android Context and attach optional primary,
 * negative and dismiss actions. Several builders branch on the device's concrete class, model
 * checks, permissions, power or connection state. The mobile-plan builders also query the location
 * and service-plan repositories, or a static plan lookup, to choose between monthly and annual
 * wording.
 */
package com.lansalor.app.main.notifications

import android.content.Context
import com.lansalor.app.devices.update.DeviceFwUpdater
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.locations.domain.GetDeviceMobilePlanMetadataByDeviceUniqueIdAndPlanIdInteractor
import com.lansalor.app.main.notifications.model.ActionType
import com.lansalor.app.main.notifications.model.DeviceAction
import com.lansalor.app.main.notifications.model.DeviceNotification
import com.lansalor.app.main.notifications.model.DeviceNotificationType
import com.lansalor.app.main.notifications.model.DismissAction
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.settings.device.devicenotifications.RankedResultNotificationScenarios
import com.lansalor.app.settings.device.devicenotifications.ResultNotificationScenarios
import com.lansalor.app.settings.device.devicenotifications.mappers.NotificationScenarioRankToDeviceNotificationTypeMapper
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.commonresources.R
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.state.NetworkState
import com.lansalor.devices.state.PowerState
import com.lansalor.devices.utils.device.DeviceModelUtils
import com.lansalor.locations.data.repo.UserLocationsRepository

/**
 * Bound to a single device for its whole lifetime, so every builder reads that same device, its
 * permissions and its state at the moment a notification is built. The two repositories are used
 * only to build the mobile-plan metadata interactor. The mapper is used only to set each
 * notification's type, and the Context resolves every string and its format arguments.
 */
class DeviceNotificationsFactory(
    private val mapper: NotificationScenarioRankToDeviceNotificationTypeMapper,
    private val arloSmartDevice: ArloSmartDevice,
    private val servicePlanRepository: ServicePlanRepository,
    private val userLocationsRepository: UserLocationsRepository,
    private val context: Context
) {
    /**
     * Produces one notification per input scenario, in input order. An empty list yields an empty
     * list, and a scenario listed twice yields two notifications built the same way. Nothing is
     * sorted or de-duplicated here, so any ordering by rank must already be in the list the caller
     * passes. A single unhandled scenario throws and aborts the whole call, so no partial list
     * comes back.
     */
    fun createSettingsMessages(
        notificationScenarios: List<RankedResultNotificationScenarios>
    ): List<DeviceNotification> {
        return notificationScenarios.map {
            getNotification(it)
        }
    }

    /**
     * Dispatches on the scenario enum to one builder, then overrides the result's type from the
     * rank. A scenario without a branch reaches the else and throws IllegalArgumentException
     * naming the scenario, so a new ResultNotificationScenarios value needs a matching branch
     * here. Some scenarios share a builder: both onboarding scenarios use one builder, and both
     * privacy shutter scenarios use another that differs only by its test-mode flag.
     */
    private fun getNotification(scenario: RankedResultNotificationScenarios): DeviceNotification {
        // The when is used as an expression, so whichever builder ran, its returned notification
        // flows straight into the apply block below.
        return when (scenario.scenario) {
            ResultNotificationScenarios.LTE_NOT_CONNECTED_WITH_WIFI_ONBOARDED_NOTIFICATION_SCENARIO ->
                provideLteNotConnectedMessageModel()
            ResultNotificationScenarios.LTE_NOT_CONNECTED_WITHOUT_WIFI_ONBOARDED_NOTIFICATION_SCENARIO ->
                provideLteNotConnectedWithoutWifiMessageModel()
            ResultNotificationScenarios.NO_SIM_INSERTED_NOTIFICATION_SCENARIO ->
                provideNoSimInsertedMessageModel()
            ResultNotificationScenarios.SIM_INSERTED_WITH_DEVICE_RESTRICTED_NOTIFICATION_SCENARIO ->
                provideSimInsertedMessageModel()
            ResultNotificationScenarios.ACTIVITY_ZONE_READJUSTMENT_NOTIFICATION_SCENARIO ->
                provideActivityZoneReadjustmentMessageModel()
            ResultNotificationScenarios.CHARGING_PAUSED_COLD_NOTIFICATION_SCENARIO ->
                provideChargingPausedColdMessageModel()
            ResultNotificationScenarios.CHARGING_PAUSED_HOT_NOTIFICATION_SCENARIO ->
                provideChargingPausedHotMessageModel()
            ResultNotificationScenarios.CHARGING_PAUSED_COLD_SOLAR_NOTIFICATION_SCENARIO ->
                provideChargingPausedColdSolarMessageModel()
            ResultNotificationScenarios.CHARGING_PAUSED_HOT_SOLAR_NOTIFICATION_SCENARIO ->
                provideChargingPausedHotSolarMessageModel()
            ResultNotificationScenarios.CHARGE_BATTERY_NOTIFICATION_SCENARIO ->
                provideChargeBatteryMessageModel()
            ResultNotificationScenarios.ACTIVITY_ZONES_AND_CVR_ARE_CURRENTLY_DISABLED_NOTIFICATION_SCENARIO ->
                provideActivityZonesAndCvrAreCurrentlyDisabledMessageModel()
            ResultNotificationScenarios.ACTIVITY_ZONES_IS_CURRENTLY_DISABLED_NOTIFICATION_SCENARIO ->
                provideActivityZonesIsCurrentlyDisabledMessageModel()
            ResultNotificationScenarios.CVR_IS_CURRENTLY_DISABLED_NOTIFICATION_SCENARIO ->
                provideCvrIsCurrentlyDisabledMessageModel()
            ResultNotificationScenarios.DEVICE_DISABLED_DUE_TO_HIGH_TEMPERATURE_NOTIFICATION_SCENARIO ->
                provideDeviceDisabledDueToHighTemperatureMessageModel()
            ResultNotificationScenarios.PRIVACY_SHIELD_OPEN_DUE_TO_CVR_NOTIFICATION_SCENARIO ->
                providePrivacyShieldOpenDueToCvrMessageModel()
            ResultNotificationScenarios.WRONG_CHARGER_NOTIFICATION_SCENARIO ->
                provideWrongChargerMessageModel()
            ResultNotificationScenarios.CAMERA_RESTRICTED_NOTIFICATION_SCENARIO ->
                provideRestrictedMessageModel()
            ResultNotificationScenarios.CAMERA_ENFORCE_ONBOARDING_QUOTA_INACTIVE_NOTIFICATION_SCENARIO ->
                provideEnforceOnboardingQuotaDeviceInactiveMessageModel()
            ResultNotificationScenarios.CAMERA_DEACTIVATED_NOTIFICATION_SCENARIO ->
                provideDeactivatedMessageModel()
            ResultNotificationScenarios.CAMERA_DEACTIVATED_SERVICE_PLAN_UPDATE_REQUIRED_NOTIFICATION_SCENARIO ->
                provideDeactivatedServicePlanUpgradeRequiredMessageModel()
            ResultNotificationScenarios.ARLO_MOBILE_THRESHOLD_75_NOTIFICATION_SCENARIO ->
                provideArloMobileThreshold75MessageModel()
            ResultNotificationScenarios.ARLO_MOBILE_THRESHOLD_90_NOTIFICATION_SCENARIO ->
                provideArloMobileThreshold90MessageModel()
            ResultNotificationScenarios.ARLO_MOBILE_THRESHOLD_REACHED_NOTIFICATION_SCENARIO ->
                provideArloMobileThresholdReachedMessageModel()
            ResultNotificationScenarios.CAMERA_BATTERY_CRITICAL_NOTIFICATION_SCENARIO ->
                provideBatteryCriticalMessageModel()
            ResultNotificationScenarios.CAMERA_SHUTDOWN_COLD_NOTIFICATION_SCENARIO ->
                provideShutdownColdMessageModel()
            ResultNotificationScenarios.CAMERA_SHUTDOWN_HOT_NOTIFICATION_SCENARIO ->
                provideShutdownHotMessageModel()
            ResultNotificationScenarios.CAMERA_RESYNC_NOTIFICATION_SCENARIO ->
                provideCameraResyncMessageModel()
            ResultNotificationScenarios.CAMERA_FIRMWARE_UPDATE_FAILURE_NOTIFICATION_SCENARIO ->
                provideFirmwareUpdateFailureMessageModel()
            ResultNotificationScenarios.CAMERA_BASE_STATION_UPDATE_REQUIRED_NOTIFICATION_SCENARIO ->
                provideBaseStationUpdateRequiredMessageModel()
            ResultNotificationScenarios.CAMERA_UPDATE_REQUIRED_NOTIFICATION_SCENARIO ->
                provideCameraUpdateRequiredMessageModel()
            ResultNotificationScenarios.CAMERA_UPDATE_REQUIRED_TOO_LOW_BATTERY_NOTIFICATION_SCENARIO ->
                provideCameraUpdateRequiredTooLowBatteryMessageModel()
            ResultNotificationScenarios.CAMERA_ONBOARDING_NOT_FINISHED_NOTIFICATION_SCENARIO ->
                provideOnboardingNotFinishedMessageModel()
            ResultNotificationScenarios.CHARGING_CAMERA_AND_LIGHT_DISABLED_NOTIFICATION_SCENARIO ->
                provideChargingCameraAndLightDisabledMessageModel()
            ResultNotificationScenarios.CAMERA_CHARGER_CONNECTED_AND_NO_BATTERY_NOTIFICATION_SCENARIO ->
                provideChargerConnectedAndNoBatteryMessageModel()
            ResultNotificationScenarios.CAMERA_PRIVACY_ACTIVE_NOTIFICATION_SCENARIO ->
                providePrivacyActiveMessageModel()
            ResultNotificationScenarios.DEVICE_OFFLINE_NOTIFICATION_SCENARIO ->
                provideDeviceOfflineMessageModel()
            ResultNotificationScenarios.CAMERA_CONNECTED_SECURE_LINK_OFFLINE_NOTIFICATION_SCENARIO ->
                provideDeviceConnectedSecureLinkOfflineMessageModel()
            ResultNotificationScenarios.SD_CANNOT_BE_USED_NOTIFICATION_SCENARIO ->
                provideSdCannotBeUsedMessageModel()
            ResultNotificationScenarios.NO_SD_STORAGE_AVAILABLE_NOTIFICATION_SCENARIO ->
                provideNoSdAvailableStorageMessageModel()
            ResultNotificationScenarios.SD_CARD_IS_CORRUPTED_NOTIFICATION_SCENARIO ->
                provideSdCardIsCorruptedMessageModel()
            ResultNotificationScenarios.INSUFFICIENT_SPACE_SD_CARD_NOTIFICATION_SCENARIO ->
                provideInsufficientSpaceSdCardScenarioMessageModel()
            ResultNotificationScenarios.SECURITY_HUB_LTE_ACTIVATED_NOTIFICATION_SCENARIO ->
                provideSecurityHubLteActivatedScenario()
            ResultNotificationScenarios.SECURITY_HUB_LTE_PENDING_ACTIVATION_NOTIFICATION_SCENARIO ->
                provideSecurityHubLtePendingActivationScenario()
            ResultNotificationScenarios.SECURITY_HUB_NO_SIM_INSERTED_NOTIFICATION_SCENARIO ->
                provideSecurityHubNoSimInsertedScenario()
            ResultNotificationScenarios.SECURITY_HUB_UPDATE_AVAILABLE_NOTIFICATION_SCENARIO ->
                provideSecurityHubUpdateAvailableMessageModel()
            ResultNotificationScenarios.SECURITY_HUB_UPDATING_NOTIFICATION_SCENARIO ->
                provideSecurityHubUpdatingMessageModel()
            ResultNotificationScenarios.WIFI_GHZ_SETUP_NOTIFICATION_SCENARIO ->
                provideWifi5GhzSetupMessageModel()
            ResultNotificationScenarios.ARLO_RF_SETUP_NOTIFICATION_SCENARIO ->
                provideArloRFSetupMessageModel()
            // The connectivity scenarios from here down use the get-prefixed builders. They are
            // dispatched the same way and get the same rank-based type override.
            ResultNotificationScenarios.NETWORK_NOT_AVAILABLE_NOTIFICATION_SCENARIO ->
                getNetworkNotAvailableModel()
            ResultNotificationScenarios.CAMERA_CONNECTING_NOTIFICATION_SCENARIO ->
                getConnectingModel()
            ResultNotificationScenarios.CAMERA_BASE_STATION_OFFLINE_NOTIFICATION_SCENARIO ->
                getBaseStationOfflineModel()
            ResultNotificationScenarios.CAMERA_UPDATING_NOTIFICATION_SCENARIO ->
                getCameraUpdatingModel()
            ResultNotificationScenarios.CAMERA_BASE_STATION_UPDATING_NOTIFICATION_SCENARIO ->
                getBaseStationUpdatingMode()
            // Test mode removes the open-shutter action whatever the permissions say; the builder
            // skips the permission query entirely in this case.
            ResultNotificationScenarios.CAMERA_PRIVACY_SHUTTER_TEST_SHUTTER_CLOSED_NOTIFICATION_SCENARIO ->
                getPrivacyShutterClosedModel(isPrivacyShutterTestMode = true)
            ResultNotificationScenarios.PRIVACY_SHUTTER_CLOSED_NOTIFICATION_SCENARIO ->
                getPrivacyShutterClosedModel(isPrivacyShutterTestMode = false)
            ResultNotificationScenarios.CAMERA_PRIVACY_SHUTTER_CVREXPLANATION_ENABLED_NOTIFICATION_SCENARIO ->
                getPrivacyShutterCVRExplanationEnabledModel()
            ResultNotificationScenarios.CAMERA_CVR_DISABLED_TIMELINE_NOTIFICATION_SCENARIO ->
                getCvrDisabledTimelineModel()
            // Reuses the camera onboarding builder, so both scenarios produce identical text and
            // action; only the rank-derived type can differ between them.
            ResultNotificationScenarios.DEVICE_ONBOARDING_INCOMPLEATE_NOTIFICATION_SCENARIO ->
                provideOnboardingNotFinishedMessageModel()
            ResultNotificationScenarios.SENSOR_PROFILE_INCOMPLEATE_NOTIFICATION_SCENARIO ->
                provideSensorProfileIncompleteNotFinishedMessageModel()
            ResultNotificationScenarios.DEVICE_BATTERY_LOW_NOTIFICATION_SCENARIO ->
                getDeviceBatteryLowModel()
            ResultNotificationScenarios.DEVICE_BATTERY_CRITICAL_NOTIFICATION_SCENARIO ->
                getDeviceBatteryCriticalModel()

            else -> throw IllegalArgumentException("$scenario has not implemented yet!")
        }.apply {
            // Runs after every branch, so the type always comes from the rank. It overwrites any
            // type a builder passed in, including INFO on the hub LTE and setup prompts and
            // WARNING on the placeholder returns.
            type = mapper.map(scenario.rank)
        }
    }

    /**
     * Fetches the hub again from the DeviceUtils singleton by this device's unique id and the
     * SecurityHub class. Its power state, urgent flag and permissions are read from that registry
     * object, not from the constructor's device.
     */
    private fun provideSecurityHubUpdateAvailableMessageModel(): DeviceNotification {
        val securityHubDevice =
            DeviceUtils.getInstance().getDeviceByUniqueId(
                arloSmartDevice.uniqueId,
                SecurityHub::class.java
            )
        // Permission decides only whether the Update action is attached; the title and description
        // are shown either way.
        val isUpdatePermitted = securityHubDevice.permissions.canUpdateDevice()
        val updateTapAction = context.getString(R.string.activity_label_update)
        // A hub on battery gets the low-battery header as its description; any other power state
        // gets the generic update-available text.
        val description = when (securityHubDevice.powerState) {
            is PowerState.OnBattery -> {
                context.getString(R.string.device_state_firmware_update_available_low_batt_header)
            }
            else -> {
                context.getString(R.string.firmware_update_available_description)
            }
        }
        // Both branches share the description and the optional action; only the title differs.
        // Example: an urgent update, a hub on battery and a user without update permission give
        // the update-required title, the low-battery text and no action.
        return if (securityHubDevice.isUrgentUpdateRequired) {
            DeviceNotification(
                title = context.getString(R.string.app_tv_cam_state_fw_update_required),
                description = description,
                action = if (isUpdatePermitted) DeviceAction(
                    text = updateTapAction,
                    type = ActionType.SECURITY_HUB_UPDATE_AVAILABLE
                ) else null
            )
        } else {
            // Non-urgent updates carry a null title, so only the description and the optional
            // action are shown.
            DeviceNotification(
                title = null,
                description = description,
                action = if (isUpdatePermitted) DeviceAction(
                    text = updateTapAction,
                    type = ActionType.SECURITY_HUB_UPDATE_AVAILABLE
                ) else null
            )
        }
    }

    // region hub modes methods

    private fun provideSecurityHubNoSimInsertedScenario(): DeviceNotification {
        // The no-SIM string is resolved twice, once as the title and once as the description's
        // format argument, so both show the same wording in every locale.
        return DeviceNotification(
            title = context.getString(R.string.no_sim_is_inserted),
            description = context.getString(R.string.security_hub_no_sim_description,
                context.getString(R.string.no_sim_is_inserted)),
            action = DeviceAction(
                text = context.getString(R.string.activity_learn_more),
                type = ActionType.NO_SIM_INSERTED,
            ),
            dismissAction = DismissAction.NO_SIM_INSERTED
        )
    }

    /**
     * The INFO type passed here does not last; getNotification replaces it with the rank-mapped
     * type after this returns.
     */
    private fun provideSecurityHubLteActivatedScenario(): DeviceNotification {
        return DeviceNotification(
            title = context.getString(R.string.security_hub_lte_activated_title),
            description = context.getString(R.string.security_hub_lte_activated_description),
            type = DeviceNotificationType.INFO,
            dismissAction = DismissAction.SECURITY_HUB_LTE_ACTIVATED
        )
    }

    /**
     * Offers a learn-more action plus a dismiss action, both tied to the pending-activation
     * identity.
     */
    private fun provideSecurityHubLtePendingActivationScenario(): DeviceNotification {
        return DeviceNotification(
            title = context.getString(R.string.security_hub_lte_pending_activation_title),
            description = context.getString(R.string.security_hub_lte_pending_activation_description),
            action = DeviceAction(
                text = context.getString(R.string.activity_learn_more),
                type = ActionType.SECURITY_HUB_LTE_PENDING_ACTIVATION,
            ),
            dismissAction = DismissAction.SECURITY_HUB_LTE_PENDING_ACTIVATION
        )
    }

    // endregion

    // region Activity zone messages

    private fun provideActivityZoneReadjustmentMessageModel(): DeviceNotification {
        // The description is formatted with the device's name as read at build time, so a rename
        // shows up only in notifications built after it.
        return DeviceNotification(
            title = context.getString(R.string.camera_settings_label_activity_zones),
            description = context.getString(
                R.string.activity_zone_readjustment_description,
                arloSmartDevice.deviceName
            ),
            action = DeviceAction(
                text = context.getString(R.string.activity_zone_readjustment_action),
                type = ActionType.ACTIVITY_ZONE_READJUSTMENT
            ),
            dismissAction = DismissAction.ACTIVITY_ZONE_READJUSTMENT
        )
    }

    // endregion

    // region Mobile network messages

    private fun provideLteNotConnectedMessageModel(): DeviceNotification {
        // Used when Wi-Fi is onboarded: it offers the mobile-network action but sets no dismiss
        // action.
        return DeviceNotification(
            title = context.getString(R.string.device_state_camera_lte_not_connected_title),
            description = context.getString(R.string.lte_not_connected_description),
            action = DeviceAction(
                text = context.getString(R.string.mobile_network_action),
                type = ActionType.LTE_NOT_CONNECTED
            ),
        )
    }

    /**
     * Same title and text as the Wi-Fi onboarded case, but with no action button; the notification
     * can only be dismissed.
     */
    private fun provideLteNotConnectedWithoutWifiMessageModel(): DeviceNotification {
        return DeviceNotification(
            title = context.getString(R.string.device_state_camera_lte_not_connected_title),
            description = context.getString(R.string.lte_not_connected_description),
            dismissAction = DismissAction.LTE_NOT_CONNECTED_WITHOUT_WIFI
        )
    }

    /**
     * Shares title, text and action label with the restricted-camera builder. It differs in its
     * SIM_CARD_INSERTED action type and in adding a dismiss action.
     */
    private fun provideSimInsertedMessageModel(): DeviceNotification {
        return DeviceNotification(
            title = context.getString(R.string.device_state_camera_not_active_title),
            description = context.getString(R.string.device_not_active_description),
            action = DeviceAction(
                text = context.getString(R.string.device_not_active_action),
                type = ActionType.SIM_CARD_INSERTED
            ),
            dismissAction = DismissAction.SIM_CARD_INSERTED
        )
    }

    /**
     * Uses the same mobile-network action label as the LTE builder but a distinct action type, and
     * adds its own dismiss identity.
     */
    private fun provideNoSimInsertedMessageModel(): DeviceNotification {
        return DeviceNotification(
            title = context.getString(R.string.no_sim_is_inserted),
            description = context.getString(R.string.no_sim_inserted_description),
            action = DeviceAction(
                text = context.getString(R.string.mobile_network_action),
                type = ActionType.NO_SIM_CARD_INSERTED
            ),
            dismissAction = DismissAction.NO_SIM_CARD_INSERTED
        )
    }

    // endregion

    // region camera states

    private fun provideChargingPausedColdMessageModel(): DeviceNotification {
        // Cold charging pause shows title and description only, with no action or dismiss action.
        return DeviceNotification(
            title = context.getString(R.string.camera_state_temp_too_low_header),
            description = context.getString(R.string.charging_paused_cold_description),
        )
    }

    /**
     * Hot variant of the paused-charging message; unlike the cold one, it sets a dismiss action.
     */
    private fun provideChargingPausedHotMessageModel(): DeviceNotification {
        return DeviceNotification(
            title = context.getString(R.string.camera_state_temp_too_high_header),
            description = context.getString(R.string.charging_paused_hot_description),
            dismissAction = DismissAction.CHARGING_PAUSED_TOO_HOT
        )
    }

    /**
     * The two solar variants share one title and differ only in description and dismiss identity.
     */
    private fun provideChargingPausedColdSolarMessageModel(): DeviceNotification {
        return DeviceNotification(
            title = context.getString(R.string.charging_paused_solar_title),
            description = context.getString(R.string.charging_paused_cold_solar_description),
            dismissAction = DismissAction.CHARGING_PAUSED_TOO_LOW
        )
    }

    private fun provideChargingPausedHotSolarMessageModel(): DeviceNotification {
        return DeviceNotification(
            title = context.getString(R.string.charging_paused_solar_title),
            description = context.getString(R.string.charging_paused_hot_solar_description),
            dismissAction = DismissAction.CHARGING_PAUSED_SOLAR_TOO_HOT
        )
    }

    /**
     * The literal "25" is the description's format argument, so the shown value is fixed and not
     * read from the device.
     */
    private fun provideChargeBatteryMessageModel(): DeviceNotification {
        return DeviceNotification(
            title = context.getString(R.string.charge_battery_title),
            description = context.getString(R.string.charge_battery_description, "25"),
            action = DeviceAction(
                text = context.getString(R.string.camera_help_action),
                type = ActionType.CHARGE_BATTERY
            )
        )
    }

    /**
     * The three disabled-feature builders share the currently-disabled description, differ only in
     * title, and set no action.
     */
    private fun provideActivityZonesAndCvrAreCurrentlyDisabledMessageModel(): DeviceNotification {
        return DeviceNotification(
            title = context.getString(R.string.activity_zones_and_cvr_disabled_title),
            description = context.getString(R.string.currently_disabled_description)
        )
    }

    private fun provideActivityZonesIsCurrentlyDisabledMessageModel(): DeviceNotification {
        return DeviceNotification(
            title = context.getString(R.string.devices_screen_notification_cloud_activity_zone_disabled_message),
            description = context.getString(R.string.currently_disabled_description)
        )
    }

    private fun provideCvrIsCurrentlyDisabledMessageModel(): DeviceNotification {
        return DeviceNotification(
            title = context.getString(R.string.cvr_disabled_title),
            description = context.getString(R.string.currently_disabled_description)
        )
    }

    /**
     * Title and description only; there is no action or dismiss action.
     */
    private fun provideDeviceDisabledDueToHighTemperatureMessageModel(): DeviceNotification {
        return DeviceNotification(
            title = context.getString(R.string.device_disabled_high_temperature_title),
            description = context.getString(R.string.device_disabled_high_temperature_description)
        )
    }

    /**
     * Uses the privacy shield CVR title that the shutter CVR explanation builder also uses, with a
     * different description.
     */
    private fun providePrivacyShieldOpenDueToCvrMessageModel(): DeviceNotification {
        return DeviceNotification(
            title = context.getString(R.string.privacy_shield_cvr_title),
            description = context.getString(R.string.privacy_shield_open_due_to_cvr_description)
        )
    }

    /**
     * Offers a learn-more action and can be dismissed under its own identity.
     */
    private fun provideWrongChargerMessageModel(): DeviceNotification {
        return DeviceNotification(
            title = context.getString(R.string.wrong_charger_title),
            description = context.getString(R.string.wrong_charger_description),
            action = DeviceAction(
                text = context.getString(R.string.link_learn_more),
                type = ActionType.WRONG_CHARGER
            ),
            dismissAction = DismissAction.WRONG_CHARGER
        )
    }

    /**
     * Same visible text as the SIM-inserted builder but with the RESTRICTED_MODE action type and
     * no dismiss action, so a handler keyed on action type can tell the two apart.
     */
    private fun provideRestrictedMessageModel(): DeviceNotification {
        return DeviceNotification(
            title = context.getString(R.string.device_state_camera_not_active_title),
            description = context.getString(R.string.device_not_active_description),
            action = DeviceAction(
                text = context.getString(R.string.device_not_active_action),
                type = ActionType.RESTRICTED_MODE
            )
        )
    }

    /**
     * The three deactivated builders share one title. The onboarding-quota builder has its own
     * description, and only the service-plan builder adds an action.
     */
    private fun provideEnforceOnboardingQuotaDeviceInactiveMessageModel(): DeviceNotification {
        return DeviceNotification(
            title = context.getString(R.string.device_deactivated_title),
            description = context.getString(R.string.onboarding_quota_inactive_description)
        )
    }

    private fun provideDeactivatedMessageModel(): DeviceNotification {
        return DeviceNotification(
            title = context.getString(R.string.device_deactivated_title),
            description = context.getString(R.string.device_deactivated_description)
        )
    }

    /**
     * Same title and text as the plain deactivated builder, plus an upgrade-plan action.
     */
    private fun provideDeactivatedServicePlanUpgradeRequiredMessageModel(): DeviceNotification {
        return DeviceNotification(
            title = context.getString(R.string.device_deactivated_title),
            description = context.getString(R.string.device_deactivated_description),
            action = DeviceAction(
                text = context.getString(R.string.upgrade_service_plan_action),
                type = ActionType.DEACTIVATED_SERVICE_PLAN_UPGRADE_REQUIRED
            )
        )
    }

    /**
     * The percentage text is passed on and inserted verbatim as the first format argument of the
     * usage string.
     */
    private fun provideArloMobileThreshold75MessageModel(): DeviceNotification {
        return provideArloMobileThresholdMessageModel(reachedThresholdText = "75%")
    }

    private fun provideArloMobileThreshold90MessageModel(): DeviceNotification {
        return provideArloMobileThresholdMessageModel(reachedThresholdText = "90%")
    }

    /**
     * Builds the usage-threshold message for a camera's mobile plan. The percentage goes in as the
     * first format argument and the plan's minutes as the second. Only the plan duration decides
     * between monthly and annual wording. Example: "90%" with metadata reporting
     * planDurationMonths 1 gives the monthly string formatted with "90%" and the plan's minutes.
     */
    private fun provideArloMobileThresholdMessageModel(reachedThresholdText: String): DeviceNotification {
        // Only CameraInfo carries mobile statistics, so any other device gets a text-less
        // placeholder. Because the device is a private val, this early return lets Kotlin
        // smart-cast it to CameraInfo for the rest of the method.
        if (arloSmartDevice !is CameraInfo) {
            return DeviceNotification(
                type = DeviceNotificationType.WARNING
            )
        }
        // With no statistics there is no plan id to look up, so the annual wording is used with 0
        // as the minutes argument.
        val description = if (arloSmartDevice.arloMobileStatistics != null) {

            // With locations enabled, plan metadata comes from an interactor built on each call
            // over the location and service-plan repositories, keyed by device unique id and plan
            // id. Otherwise it comes from the static plan lookup.
            if (UserLocationsStateUtils.isLocationsEnabled()) {
                val interactor = GetDeviceMobilePlanMetadataByDeviceUniqueIdAndPlanIdInteractor(
                    userLocationsRepository = userLocationsRepository,
                    servicePlanRepository = servicePlanRepository,
                    deviceUniqueId = arloSmartDevice.uniqueId,
                    planId = arloSmartDevice.arloMobileStatistics.planId
                )
                // A null result gets no special handling: the safe-call comparison below is then
                // false, and the annual wording is chosen.
                val planMetadata = interactor.invoke()

                // Only a duration of exactly 1 month selects the monthly string. A duration of 12,
                // any other value or missing metadata all fall through to the annual string.
                if (planMetadata?.planDurationMonths == 1) {
                    context.getString(
                        R.string.device_state_mvno_percent_monthly_used,
                        reachedThresholdText,
                        arloSmartDevice.arloMobileStatistics.planMinutes
                    )
                } else {
                    context.getString(
                        R.string.device_state_mvno_percent_annual_used,
                        reachedThresholdText,
                        arloSmartDevice.arloMobileStatistics.planMinutes
                    )
                }
            } else {
                // Same decision as the locations branch, but the plan comes from the static lookup
                // keyed by plan id alone, without the device id.
                val mobilePlan = VuezoneModel.getMobilePlan(arloSmartDevice.arloMobileStatistics.planId)

                if (mobilePlan?.planDurationMonths == 1) {
                    context.getString(
                        R.string.device_state_mvno_percent_monthly_used,
                        reachedThresholdText,
                        arloSmartDevice.arloMobileStatistics.planMinutes
                    )
                } else {
                    context.getString(
                        R.string.device_state_mvno_percent_annual_used,
                        reachedThresholdText,
                        arloSmartDevice.arloMobileStatistics.planMinutes
                    )
                }
            }
        } else {
            context.getString(
                R.string.device_state_mvno_percent_annual_used,
                reachedThresholdText,
                0
            )
        }

        // Both thresholds get the plan-details title, the upgrade-plan action and the same
        // DismissAction value, so 75 and 90 percent share one dismiss identity.
        return DeviceNotification(
            description = description,
            title = context.getString(R.string.share_client_label_plan_details),
            action = DeviceAction(
                text = context.getString(R.string.activity_upgrade_plan),
                type = ActionType.ARLO_MOBILE_THRESHOLD_MESSAGE
            ),
            dismissAction = DismissAction.ARLO_MOBILE_THRESHOLD_MESSAGE
        )
    }

    /**
     * Builds the fully-used message with the same source selection and monthly or annual choice as
     * the threshold builder, with "100%" fixed as the percentage. It uses its own action type and
     * sets no dismiss action.
     */
    private fun provideArloMobileThresholdReachedMessageModel(): DeviceNotification {
        // Non-camera devices get the same text-less placeholder; the smart cast to CameraInfo
        // below depends on this return.
        if (arloSmartDevice !is CameraInfo) {
            return DeviceNotification(
                type = DeviceNotificationType.WARNING
            )
        }
        // The source is chosen as in the threshold builder: the interactor when locations are
        // enabled, the static plan lookup otherwise.
        val description = if (UserLocationsStateUtils.isLocationsEnabled()) {
            val interactor = GetDeviceMobilePlanMetadataByDeviceUniqueIdAndPlanIdInteractor(
                userLocationsRepository = userLocationsRepository,
                servicePlanRepository = servicePlanRepository,
                deviceUniqueId = arloSmartDevice.uniqueId,
                planId = arloSmartDevice.arloMobileStatistics.planId
            )
            val planMetadata = interactor.invoke()

            // Example: metadata with planDurationMonths 1 gives the monthly string with "100%".
            // Metadata with 12, or null metadata, gives the annual string.
            if (planMetadata?.planDurationMonths == 1) {
                context.getString(
                    R.string.device_state_mvno_percent_monthly_used,
                    "100%",
                    arloSmartDevice.arloMobileStatistics.planMinutes
                )
            } else {
                context.getString(
                    R.string.device_state_mvno_percent_annual_used,
                    "100%",
                    arloSmartDevice.arloMobileStatistics.planMinutes
                )
            }
        } else {
            // The static lookup path; a null plan here also selects the annual string.
            val mobilePlan = VuezoneModel.getMobilePlan(arloSmartDevice.arloMobileStatistics.planId)

            if (mobilePlan?.planDurationMonths == 1) {
                context.getString(
                    R.string.device_state_mvno_percent_monthly_used,
                    "100%",
                    arloSmartDevice.arloMobileStatistics.planMinutes
                )
            } else {
                context.getString(
                    R.string.device_state_mvno_percent_annual_used,
                    "100%",
                    arloSmartDevice.arloMobileStatistics.planMinutes
                )
            }
        }

        return DeviceNotification(
            description = description,
            title = context.getString(R.string.share_client_label_plan_details),
            action = DeviceAction(
                text = context.getString(R.string.activity_upgrade_plan),
                type = ActionType.ARLO_MOBILE_THRESHOLD_REACHED_MESSAGE
            )
        )
    }

    /**
     * Chooses text by model, checking in order: isGen3, wired doorbell, wire-free doorbell, then
     * everything else, so a device matching several checks gets the first match. Only the two
     * doorbell cases carry the help action. Each check casts the device to BaseArloDeviceModule,
     * so any other device type throws ClassCastException instead of reaching the default.
     */
    private fun provideBatteryCriticalMessageModel(): DeviceNotification {
        return if (DeviceModelUtils.isGen3(arloSmartDevice as BaseArloDeviceModule)) {
            DeviceNotification(
                title = context.getString(R.string.gen3_battery_critical_title),
                description = context.getString(R.string.gen3_battery_critical_description)
            )
        } else if (DeviceModelUtils.isVideoDoorbellWired(arloSmartDevice as BaseArloDeviceModule)) {
            // Wired doorbells get their own title and text plus the help action.
            DeviceNotification(
                title = context.getString(R.string.doorbell_wired_battery_critical_title),
                description = context.getString(R.string.doorbell_wired_battery_critical_description),
                action = DeviceAction(
                    text = context.getString(R.string.camera_help_action),
                    type = ActionType.BATTERY_CRITICAL_MESSAGE
                )
            )
        } else if (DeviceModelUtils.isVideoDoorbellWireFree(arloSmartDevice as BaseArloDeviceModule)) {
            // Wire-free doorbells get the generic charge-battery title with a doorbell-specific
            // description and the help action.
            DeviceNotification(
                title = context.getString(R.string.charge_battery_title),
                description = context.getString(R.string.doorbell_wire_free_battery_critical_description),
                action = DeviceAction(
                    text = context.getString(R.string.camera_help_action),
                    type = ActionType.BATTERY_CRITICAL_MESSAGE
                )
            )
        } else {
            // Default for every model not matched above: generic title and text, and no action.
            DeviceNotification(
                title = context.getString(R.string.charge_battery_title),
                description = context.getString(R.string.battery_critical_description)
            )
        }
    }

    /**
     * The cold and hot shutdown builders carry a title and description only, with no action.
     */
    private fun provideShutdownColdMessageModel(): DeviceNotification {
        return DeviceNotification(
            title = context.getString(R.string.camera_shutdown_cold_title),
            description = context.getString(R.string.camera_shutdown_cold_description)
        )
    }

    private fun provideShutdownHotMessageModel(): DeviceNotification {
        return DeviceNotification(
            title = context.getString(R.string.camera_shutdown_hot_title),
            description = context.getString(R.string.camera_shutdown_hot_description)
        )
    }

    /**
     * The resync message always offers the help action and never a dismiss action.
     */
    private fun provideCameraResyncMessageModel(): DeviceNotification {
        return DeviceNotification(
            title = context.getString(R.string.camera_resync_title),
            description = context.getString(R.string.camera_resync_description),
            action = DeviceAction(
                text = context.getString(R.string.camera_help_action),
                type = ActionType.CAMERA_RESYNC_MESSAGE
            )
        )
    }

    /**
     * Reports a failed firmware update using the camera's own failure state, or the parent base
     * station's when the camera has none. Example: no camera state and a base station state with
     * isMandatoryUpdate true give the mandatory title, the base station's error code in the text,
     * and the search-again action.
     */
    private fun provideFirmwareUpdateFailureMessageModel(): DeviceNotification {
        // Non-camera devices get the placeholder; the early return also smart-casts the device to
        // CameraInfo below.
        if (arloSmartDevice !is CameraInfo) {
            return DeviceNotification(
                type = DeviceNotificationType.WARNING
            )
        }
        // The update counts as mandatory if either the camera's or the parent base station's
        // failure state says so. The == true comparisons treat a missing state or missing parent
        // as not mandatory.
        val isMandatoryUpdate =
            (arloSmartDevice.deviceUpdateFailedState?.isMandatoryUpdate == true) ||
                (arloSmartDevice.parentBasestation?.deviceUpdateFailedState?.isMandatoryUpdate == true)
        // When the camera's own failure state exists, its error code is the description's format
        // argument.
        val description = arloSmartDevice.deviceUpdateFailedState?.run {
            context.getString(R.string.firmware_update_failure_description, arloSmartDevice.deviceUpdateFailedState?.errorCode)
        } ?: run {
            // Fallback when the camera has no failure state: the parent base station's error code
            // is used. If that state is also absent, the safe call passes null as the format
            // argument.
            context.getString(
                R.string.firmware_update_failure_description,
                (arloSmartDevice as CameraInfo).parentBasestation.deviceUpdateFailedState?.errorCode
            )
        }
        // A mandatory failure gets an action of type FIRMWARE_UPDATE_FAILURE_MESSAGE, labelled
        // with the search-again string, and no dismiss action.
        return if (isMandatoryUpdate) {
            DeviceNotification(
                description = description,
                title = context.getString(R.string.firmware_update_failure_mandatory_title),
                action = DeviceAction(
                    text = context.getString(R.string.system_setup_cam_activity_button_search_again),
                    type = ActionType.FIRMWARE_UPDATE_FAILURE_MESSAGE
                )

            )
        } else {
            // A non-mandatory failure has no action but carries the firmware-failure dismiss
            // identity.
            DeviceNotification(
                description = description,
                title = context.getString(R.string.firmware_update_failure_title),
                dismissAction = DismissAction.FIRMWARE_UPDATE_FAILURE
            )
        }
    }

    /**
     * Builds the update-required message for a camera whose base station needs firmware. The text
     * comes from the first matching case: built-in base station, urgent update, then the default.
     * The visible title is always the update-required label. The local title only labels the
     * action, which is attached only when the update is permitted.
     */
    private fun provideBaseStationUpdateRequiredMessageModel(): DeviceNotification {
        // Devices that are not cameras get the text-less placeholder.
        if (!arloSmartDevice.isCameraDevice) {
            return DeviceNotification(
                type = DeviceNotificationType.WARNING
            )
        }
        // A BaseStation is swapped for the CameraInfo registered under the same unique id, so the
        // camera's connection state and parent base station can be read. If the registry has no
        // such camera, the placeholder is returned. Any other device must already be a CameraInfo,
        // or the cast throws ClassCastException.
        val camera: CameraInfo = if (arloSmartDevice is BaseStation) {
            DeviceUtils.getInstance()
                .getDeviceByUniqueId(arloSmartDevice.uniqueId, CameraInfo::class.java)
                ?: return DeviceNotification(
                    type = DeviceNotificationType.WARNING
                )
        } else {
            arloSmartDevice as CameraInfo
        }

        // Each branch below assigns all three locals before the final return reads them. Kotlin's
        // definite-assignment check makes any new branch set them too.
        val description: String
        val title: String
        var isUpdatePermitted: Boolean
        // This check reads the original device, not the looked-up camera. In this case the battery
        // gate decides both the text and whether updating is permitted.
        if (arloSmartDevice.isCameraBuiltInBasestation) {
            title = context.getString(R.string.activity_label_update)
            // Check if we have enough battery to upgrade
            if (camera.propertiesData.connectionState == IBSNotification.ConnectionState.batteryCritical ||
                DeviceFwUpdater.isBatteryTooLowForUpdate(arloSmartDevice)
            ) {
                // Either a battery-critical connection state or the updater's own low-battery
                // check blocks the update. The text becomes the low-battery header, a newline,
                // then the baby-cam body for baby cams or the wired body otherwise. The isBabyCam
                // check casts the device to BaseArloDeviceModule.
                description = StringBuilder().apply {
                    append(context.getString(R.string.camera_state_firmware_update_available_low_batt_header))
                    append('\n')
                    append(
                        context.getString(
                            if (DeviceModelUtils.isBabyCam(arloSmartDevice as BaseArloDeviceModule))
                                R.string.camera_state_firmware_update_available_bbc_low_batt_body
                            else
                                R.string.camera_state_firmware_update_available_wired_low_batt_body
                        )
                    )
                }.toString()
                // Low battery always withholds the Update action, whatever permissions the user
                // holds.
                isUpdatePermitted = false
            } else {
                // With enough battery, the text is the generic update-available line. Permission
                // comes from the parent base station's update right, not the camera's.
                description = context.getString(R.string.firmware_update_available_description)
                isUpdatePermitted = camera.parentBasestation.permissions.canUpdateDevice()
            }
        } else if (arloSmartDevice.isUrgentUpdateRequired) {
            // Urgent case: a smart hub parent gets the smart hub text, any other parent gets the
            // base station header. Permission again comes from the parent base station.
            description = if (camera.parentBasestation.isSmartHub) {
                context.getString(R.string.smart_hub_firmware_update_description)
            } else
                context.getString(R.string.camera_state_firmware_update_base_station_header)
            title = context.getString(R.string.activity_label_update)
            isUpdatePermitted = camera.parentBasestation.permissions.canUpdateDevice()
        } else {
            // Default case: the device's own update right picks the text. With the right, it gets
            // the hub-specific text or the base station header; without it, a plain
            // update-available line. The action still depends on the parent's right. Example: a
            // camera without the right whose parent has it gets the plain text plus the Update
            // action.
            description = if (arloSmartDevice.permissions.canUpdateDevice()) {
                if (camera.parentBasestation.isSmartHub) {
                    context.getString(R.string.smart_hub_firmware_update_description)
                } else {
                    context.getString(R.string.camera_state_firmware_update_base_station_header)
                }
            } else {
                context.getString(R.string.camera_state_firmware_update_available)
            }
            title = context.getString(R.string.activity_label_update)
            isUpdatePermitted = camera.parentBasestation.permissions.canUpdateDevice()
        }
        // The title is the update-required label in both outcomes; only the presence of the action
        // differs.
        return if (isUpdatePermitted) {
            DeviceNotification(
                description = description,
                title = context.getString(R.string.app_tv_cam_state_fw_update_required),
                action = DeviceAction(
                    text = title,
                    type = ActionType.BASESTATION_UPDATE_REQUIRED_MESSAGE
                )

            )
        } else {
            DeviceNotification(
                description = description,
                title = context.getString(R.string.app_tv_cam_state_fw_update_required)
            )
        }
    }

    /**
     * Shares its title and description with the isGoV2 branch of the camera-updating builder, and
     * has no action.
     */
    private fun provideSecurityHubUpdatingMessageModel(): DeviceNotification {
        return DeviceNotification(
            title = context.getString(R.string.device_updating_title),
            description = context.getString(R.string.device_updating_description)
        )
    }

    /**
     * Both setup prompts pass INFO as the type, which the rank mapping later replaces. Each offers
     * a set-up-now action with its own action type and dismiss identity.
     */
    private fun provideWifi5GhzSetupMessageModel(): DeviceNotification {
        return DeviceNotification(
            title = context.getString(R.string.wifi_5ghz_setup_title),
            description = context.getString(R.string.wifi_5ghz_setup_description),
            type = DeviceNotificationType.INFO,
            action = DeviceAction(
                text = context.getString(R.string.setup_now_action),
                type = ActionType.WIFI_5GHZ_SET_UP
            ),
            dismissAction = DismissAction.DISMISS_WIFI_5GHZ_SETUP
        )
    }

    private fun provideArloRFSetupMessageModel(): DeviceNotification {
        return DeviceNotification(
            title = context.getString(R.string.arlo_rf_setup_title),
            description = context.getString(R.string.arlo_rf_setup_description),
            type = DeviceNotificationType.INFO,
            action = DeviceAction(
                text = context.getString(R.string.setup_now_action),
                type = ActionType.ARLO_RF_SET_UP
            ),
            dismissAction = DismissAction.DISMISS_ARLO_RF_SETUP
        )
    }

    /**
     * The title and text are the same either way. The Update action appears only when the device's
     * own permissions allow updating.
     */
    private fun provideCameraUpdateRequiredMessageModel(): DeviceNotification {
        return if (arloSmartDevice.permissions.canUpdateDevice()) {
            DeviceNotification(
                title = context.getString(R.string.app_tv_cam_state_fw_update_required),
                description = context.getString(R.string.camera_update_required_description),
                action = DeviceAction(
                    text = context.getString(R.string.activity_label_update),
                    type = ActionType.CAMERA_UPDATE_REQUIRED_MESSAGE
                )
            )
        } else {
            DeviceNotification(
                title = context.getString(R.string.app_tv_cam_state_fw_update_required),
                description = context.getString(R.string.camera_update_required_description)
            )
        }
    }

    /**
     * Picks the low-battery body by model: isGen3 first, then baby cam, with the wired body as the
     * default. The header is the same in every case, and there is no action.
     */
    private fun provideCameraUpdateRequiredTooLowBatteryMessageModel(): DeviceNotification {
        // Both model checks cast the device to BaseArloDeviceModule, so a device of another type
        // throws ClassCastException.
        val isGen3 = DeviceModelUtils.isGen3(arloSmartDevice as BaseArloDeviceModule)
        val body = if (isGen3) {
            R.string.camera_state_firmware_update_available_low_batt_body
        } else if (DeviceModelUtils.isBabyCam(arloSmartDevice as BaseArloDeviceModule)) {
            R.string.camera_state_firmware_update_available_bbc_low_batt_body
        } else {
            R.string.camera_state_firmware_update_available_wired_low_batt_body
        }
        return DeviceNotification(
            title = context.getString(R.string.camera_state_firmware_update_available_low_batt_header),
            description = context.getString(body)
        )
    }

    /**
     * The action label reuses the title string. Both onboarding scenarios in the dispatch end up
     * here.
     */
    private fun provideOnboardingNotFinishedMessageModel(): DeviceNotification {
        return DeviceNotification(
            title = context.getString(R.string.onboarding_not_finished_title),
            description = context.getString(R.string.onboarding_not_finished_description),
            action = DeviceAction(
                text = context.getString(R.string.onboarding_not_finished_title),
                type = ActionType.ONBOARDING_NOT_FINISHED_MESSAGE
            )
        )
    }

    /**
     * The only builder here that sets a negative action. The positive action continues profile
     * setup and the negative one defers it, each with its own action type.
     */
    private fun provideSensorProfileIncompleteNotFinishedMessageModel(): DeviceNotification {
        return DeviceNotification(
            title = context.getString(R.string.maple_hub_device_card_profile_setup_active_alert_title),
            description = context.getString(R.string.maple_hub_device_card_profile_setup_active_alert_desc),
            action = DeviceAction(
                text = context.getString(R.string.maple_hub_device_card_profile_setup_active_alert_pos_btn),
                type = ActionType.FINISH_PROFILE_CONTINUE
            ),
            negativeAction = DeviceAction(
                text = context.getString(R.string.bs_fw_update_footer_activity_maybe_later),
                type = ActionType.FINISH_PROFILE_LATER
            )
        )
    }

    /**
     * There is no title, so only the description and the learn-more action are shown.
     */
    private fun provideChargingCameraAndLightDisabledMessageModel(): DeviceNotification {
        return DeviceNotification(
            title = null,
            description = context.getString(R.string.charging_camera_and_light_disabled_description),
            action = DeviceAction(
                text = context.getString(R.string.activity_learn_more),
                type = ActionType.CHARGING_CAMERA_AND_LIGHT_DISABLED_MESSAGE
            )
        )
    }

    /**
     * No title and no action; the description is all that is shown.
     */
    private fun provideChargerConnectedAndNoBatteryMessageModel(): DeviceNotification {
        return DeviceNotification(
            title = null,
            description = context.getString(R.string.charger_connected_no_battery_description)
        )
    }

    private fun providePrivacyActiveMessageModel(): DeviceNotification {
        return DeviceNotification(
            title = context.getString(R.string.camera_state_privacy_off_header),
            description = context.getString(R.string.privacy_active_description)
        )
    }

    /**
     * Sirens get a title and text formatted with the device name, plus a help action of the
     * offline-article type. Every other device gets the generic offline text with its own action
     * type. The siren check casts the device to BaseArloDeviceModule first.
     */
    private fun provideDeviceOfflineMessageModel(): DeviceNotification {
        return if (DeviceModelUtils.isSecuritySiren(arloSmartDevice as BaseArloDeviceModule)) {
            DeviceNotification(
                title = context.getString(
                    R.string.siren_offline_title,
                    arloSmartDevice.deviceName
                ),
                description = context.getString(
                    R.string.siren_offline_description,
                    arloSmartDevice.deviceName
                ),
                action = DeviceAction(
                    text = context.getString(R.string.bs_fw_update_footer_activity_need_help),
                    type = ActionType.KB_ARTICLE_CAMERAS_OFFLINE
                )
            )
        } else {
            DeviceNotification(
                title = context.getString(R.string.device_offline_title),
                description = context.getString(R.string.device_offline_description),
                action = DeviceAction(
                    text = context.getString(R.string.system_setup_powered_cam_label_info_camera_telling_me),
                    type = ActionType.DEVICE_OFFLINE_MESSAGE
                )
            )
        }
    }

    /**
     * Title and description only, with no action or dismiss action.
     */
    private fun provideDeviceConnectedSecureLinkOfflineMessageModel(): DeviceNotification {
        return DeviceNotification(
            title = context.getString(R.string.secure_link_offline_title),
            description = context.getString(R.string.your_camera_wifi_offline_description)
        )
    }

    /**
     * The four SD card builders share the SD card action label but each uses its own action type.
     * All except the no-storage builder also set a dismiss action.
     */
    private fun provideSdCannotBeUsedMessageModel(): DeviceNotification {
        return DeviceNotification(
            title = context.getString(R.string.sd_cannot_be_used_title),
            description = context.getString(R.string.sd_cannot_be_used_description),
            action = DeviceAction(
                text = context.getString(R.string.sd_card_action),
                type = ActionType.SD_CANNOT_BE_USED_MESSAGE
            ),
            dismissAction = DismissAction.SD_CANNOT_BE_USED_MESSAGE
        )
    }

    /**
     * The literal "1 GB" is the description's format argument, so the amount shown is fixed and
     * not read from the device.
     */
    private fun provideNoSdAvailableStorageMessageModel(): DeviceNotification {
        return DeviceNotification(
            title = context.getString(R.string.system_sd_storage_notification_dialog_title_no_storage_available),
            description = context.getString(
                R.string.no_sd_storage_available_description,
                "1 GB"
            ),
            action = DeviceAction(
                text = context.getString(R.string.sd_card_action),
                type = ActionType.NO_SD_AVAILABLE_STORAGE_MESSAGE
            )
        )
    }

    private fun provideSdCardIsCorruptedMessageModel(): DeviceNotification {
        return DeviceNotification(
            title = context.getString(R.string.sd_card_corrupted_title),
            description = context.getString(R.string.sd_card_corrupted_description),
            action = DeviceAction(
                text = context.getString(R.string.sd_card_action),
                type = ActionType.SD_CARD_IS_CORRUPTED_MESSAGE
            ),
            dismissAction = DismissAction.SD_CARD_IS_CORRUPTED_MESSAGE
        )
    }

    private fun provideInsufficientSpaceSdCardScenarioMessageModel(): DeviceNotification {
        return DeviceNotification(
            title = context.getString(R.string.insufficient_space_sd_card_title),
            description = context.getString(R.string.insufficient_space_sd_card_description),
            action = DeviceAction(
                text = context.getString(R.string.sd_card_action),
                type = ActionType.INSUFFICIENT_SPACE_SD_CARD_SCENARIO_MESSAGE
            ),
            dismissAction = DismissAction.INSUFFICIENT_SPACE_SD_CARD_SCENARIO_MESSAGE
        )
    }
    //endregion

    //region -- connectivity status

    private fun getNetworkNotAvailableModel(): DeviceNotification {
        // Description only, with no title or actions; getNotification still sets the type from the
        // rank.
        return DeviceNotification(
            description = context.getString(R.string.error_no_internet_connection),
        )
    }

    private fun getConnectingModel(): DeviceNotification {
        return DeviceNotification(
            description = context.getString(R.string.system_setup_title_connecting),
        )
    }

    /**
     * isGoV2 devices get the gateway-offline title and no description, with the help link as the
     * negative action. All other devices get a two-line description with the help link as the
     * primary action. The model check casts the device to BaseArloDeviceModule.
     */
    private fun getBaseStationOfflineModel(): DeviceNotification {
        return if (DeviceModelUtils.isGoV2(arloSmartDevice as BaseArloDeviceModule)) {
            // Takes the first Wi-Fi entry among the device's connectivities. With no such entry,
            // wifi is null and the setup action is offered.
            val wifi = arloSmartDevice.connectivities.filterIsInstance<NetworkState.Wifi>().firstOrNull()
            // Example: a Wi-Fi entry with isOnboarded true leaves the primary action null.
            // isOnboarded false, or no Wi-Fi entry at all, gives the MULTI_MODE_WIFI_SET_UP
            // action.
            DeviceNotification(
                title = context.getString(R.string.camera_state_gateway_offline),
                action = if (wifi != null && wifi.isOnboarded)
                    null
                else
                    DeviceAction(
                        text = context.getString(R.string.set_up_wifi_action),
                        type = ActionType.MULTI_MODE_WIFI_SET_UP,
                    ),
                negativeAction = DeviceAction(
                    text = context.getString(R.string.bs_fw_update_footer_activity_need_help),
                    type = ActionType.KB_ARTICLE_CAMERAS_OFFLINE
                ),
            )
        } else {
            // The coverage header and the offline alert are joined with a newline into one
            // description string.
            val desc = context.getString(R.string.camera_state_device_offline_due_to_out_of_coverage_header) +
                "\n" + context.getString(R.string.alertOffline)

            DeviceNotification(
                description = desc,
                action = DeviceAction(
                    text = context.getString(R.string.bs_fw_update_footer_activity_need_help),
                    type = ActionType.KB_ARTICLE_CAMERAS_OFFLINE
                )
            )
        }
    }

    /**
     * isGoV2 devices get the generic device-updating description and all others the
     * camera-specific one, both under the same title. The model check casts to
     * BaseArloDeviceModule.
     */
    private fun getCameraUpdatingModel(): DeviceNotification {
        return if (DeviceModelUtils.isGoV2(arloSmartDevice as BaseArloDeviceModule)) {
            DeviceNotification(
                title = context.getString(R.string.device_updating_title),
                description = context.getString(R.string.device_updating_description),
            )
        } else {
            DeviceNotification(
                title = context.getString(R.string.device_updating_title),
                description = context.getString(R.string.camera_updating_description),
            )
        }
    }

    /**
     * Non-camera devices get the placeholder. For a camera, the parent base station's smart hub
     * flag picks between two resource ids, and the chosen id is resolved once at the end. The
     * result has only a description.
     */
    private fun getBaseStationUpdatingMode(): DeviceNotification {
        if (arloSmartDevice !is CameraInfo) {
            return DeviceNotification(
                type = DeviceNotificationType.WARNING
            )
        }
        val description = if (arloSmartDevice.parentBasestation.isSmartHub) {
            R.string.smart_hub_updating_description
        } else {
            R.string.base_station_updating_description
        }
        return DeviceNotification(description = context.getString(description))
    }

    /**
     * Builds the shutter-closed notice. The open-shutter action is attached only outside test mode
     * and only when permissions allow opening the shutter on a disarmed device. The &&
     * short-circuits, so the permission is not queried in test mode. Example: test mode true gives
     * no action; test mode false with the permission granted gives the PRIVACY_SHUTTER_ENABLED
     * action.
     */
    private fun getPrivacyShutterClosedModel(isPrivacyShutterTestMode: Boolean): DeviceNotification {
        val action = if (!isPrivacyShutterTestMode &&
            arloSmartDevice
                .permissions
                .canOpenPrivacyShutterOnDisarmedDevice()
        ) {
            DeviceAction(
                text = context.getString(R.string.open_privacy_shutter_action),
                type = ActionType.PRIVACY_SHUTTER_ENABLED
            )
        } else {
            null
        }
        // Description plus the optional action only; there is no title or dismiss action.
        return DeviceNotification(
            description = context.getString(R.string.privacy_shutter_closed_description),
            action = action
        )
    }

    /**
     * The acknowledgement is a primary action of type DISMISSED_PRIVACY_SHUTTER_CVR labelled with
     * the okay string, not a dismiss action.
     */
    private fun getPrivacyShutterCVRExplanationEnabledModel(): DeviceNotification {
        return DeviceNotification(
            title = context.getString(R.string.privacy_shield_cvr_title),
            description = context.getString(R.string.privacy_shutter_cvr_explanation_description),
            action = DeviceAction(
                text = context.getString(R.string.cw_Okay),
                type = ActionType.DISMISSED_PRIVACY_SHUTTER_CVR
            )
        )
    }

    /**
     * Shares the currently-disabled description with the activity zone and CVR builders; only the
     * title differs.
     */
    private fun getCvrDisabledTimelineModel(): DeviceNotification {
        return DeviceNotification(
            title = context.getString(R.string.camera_management_error_cvr_disabled),
            description = context.getString(R.string.currently_disabled_description)
        )
    }

    /**
     * Keypads and sirens share one description; sensors and every other device get the sensor
     * description, all under the same title. The model checks run in order and each casts to
     * BaseArloDeviceModule, so a device of another type throws ClassCastException.
     */
    private fun getDeviceBatteryLowModel(): DeviceNotification {
        return if (DeviceModelUtils.isSecurityKeypad(arloSmartDevice as BaseArloDeviceModule) ||
            DeviceModelUtils.isSecuritySiren(arloSmartDevice as BaseArloDeviceModule)
        ) {
            DeviceNotification(
                title = context.getString(R.string.maple_battery_low_title),
                description = context.getString(R.string.keypad_siren_battery_low_description)
            )
        } else if (DeviceModelUtils.isSecuritySensor(arloSmartDevice as BaseArloDeviceModule)) {
            DeviceNotification(
                title = context.getString(R.string.maple_battery_low_title),
                description = context.getString(R.string.sensor_battery_low_description)
            )
        } else {
            DeviceNotification(
                title = context.getString(R.string.maple_battery_low_title),
                description = context.getString(R.string.sensor_battery_low_description)
            )
        }
    }

    /**
     * Same model split as the low-battery builder, with critical titles and texts. Keypads and
     * sirens get one description, and sensors and all other devices get the sensor description.
     */
    private fun getDeviceBatteryCriticalModel(): DeviceNotification {
        return if (DeviceModelUtils.isSecurityKeypad(arloSmartDevice as BaseArloDeviceModule) ||
            DeviceModelUtils.isSecuritySiren(arloSmartDevice as BaseArloDeviceModule)
        ) {
            DeviceNotification(
                title = context.getString(R.string.maple_battery_critical_title),
                description = context.getString(R.string.keypad_siren_battery_critical_description)
            )
        } else if (DeviceModelUtils.isSecuritySensor(arloSmartDevice as BaseArloDeviceModule)) {
            DeviceNotification(
                title = context.getString(R.string.maple_battery_critical_title),
                description = context.getString(R.string.sensor_battery_critical_description)
            )
        } else {
            DeviceNotification(
                title = context.getString(R.string.maple_battery_critical_title),
                description = context.getString(R.string.sensor_battery_critical_description)
            )
        }
    }
}

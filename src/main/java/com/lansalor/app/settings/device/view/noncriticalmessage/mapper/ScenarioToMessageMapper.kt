/*
 * Turns a scenario describing a device condition into the display model of priority, title, body
 * text, action label and callbacks. ScenarioToMessageMapper.map checks the runtime type of the
 * scenario inside NonCriticalMessageScenarioModel and passes the model to one private builder for
 * that type, or to a single shared builder for all the offline types. Most builders only resolve
 * string resources through the Context and pass on the scenario's callbacks. The battery,
 * firmware-update and mobile-plan builders first fetch the device by its unique id from the
 * DeviceUtils singleton, then branch on its model, permissions, power state or update state. The
 * mobile-plan builders also pick between a repository-backed interactor and a static plan lookup,
 * depending on whether locations are enabled.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.mapper

import android.content.Context
import com.lansalor.app.devices.update.DeviceFwUpdater
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.locations.domain.GetDeviceMobilePlanMetadataByDeviceUniqueIdAndPlanIdInteractor
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.settings.device.view.noncriticalmessage.model.NonCriticalMessageModel
import com.lansalor.app.settings.device.view.noncriticalmessage.model.NonCriticalMessageScenarioModel
import com.lansalor.app.settings.device.view.noncriticalmessage.model.Priority
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.ActivityZoneReadjustmentScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.ActivityZonesAndCvrAreCurrentlyDisabledScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.ActivityZonesIsCurrentlyDisabledScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.BasestationOfflineScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.BridgeOfflineScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.ChargeBatteryScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.ChargingPausedColdScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.ChargingPausedColdSolarScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.ChargingPausedHotScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.ChargingPausedHotSolarScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.ChimeOfflineScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.CvrIsCurrentlyDisabledScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.DeviceDisabledDueToHighTemperatureScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.InsufficientSpaceSdCardScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.LightOfflineScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.LteNotConnectedWithWifiOnboardedScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.LteNotConnectedWithoutWifiOnboardedScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.NoSdStorageAvailableScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.NoSimInsertedScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.PrivacyShieldOpenDueToCvrScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SdCannotBeUsedScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SdCardIsCorruptedScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SecurityHubLteActivatedScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SecurityHubLtePendingActivationScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SecurityHubNoSimInsertedScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SecurityHubOfflineScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SecurityHubUpdateAvailableScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SecurityHubUpdatingScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SecurityKeypadOfflineScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SecuritySirenOfflineScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SensorOfflineScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SimInsertedWithDeviceRestrictedScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.WrongChargerScenario
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.widget.player.modalnotification.scenario.ArloMobileThreshold75Scenario
import com.lansalor.app.widget.player.modalnotification.scenario.ArloMobileThreshold90Scenario
import com.lansalor.app.widget.player.modalnotification.scenario.ArloMobileThresholdReachedScenario
import com.lansalor.app.widget.player.modalnotification.scenario.BasestationUpdateRequiredScenario
import com.lansalor.app.widget.player.modalnotification.scenario.CameraBatteryCriticalScenario
import com.lansalor.app.widget.player.modalnotification.scenario.CameraOfflineScenario
import com.lansalor.app.widget.player.modalnotification.scenario.CameraResyncScenario
import com.lansalor.app.widget.player.modalnotification.scenario.CameraUpdateRequiredScenario
import com.lansalor.app.widget.player.modalnotification.scenario.CameraUpdateRequiredTooLowBatteryScenario
import com.lansalor.app.widget.player.modalnotification.scenario.ChargerConnectedAndNoBatteryScenario
import com.lansalor.app.widget.player.modalnotification.scenario.ChargingCameraAndLightDisabledScenario
import com.lansalor.app.widget.player.modalnotification.scenario.DeactivatedScenario
import com.lansalor.app.widget.player.modalnotification.scenario.DeactivatedServicePlanUpgradeRequiredScenario
import com.lansalor.app.widget.player.modalnotification.scenario.EnforceOnboardingQuotaDeviceInactiveScenario
import com.lansalor.app.widget.player.modalnotification.scenario.FirmwareUpdateFailureScenario
import com.lansalor.app.widget.player.modalnotification.scenario.OnboardingNotFinishedScenario
import com.lansalor.app.widget.player.modalnotification.scenario.PrivacyActiveScenario
import com.lansalor.app.widget.player.modalnotification.scenario.RestrictedScenario
import com.lansalor.app.widget.player.modalnotification.scenario.SecurityDeviceBatteryCriticalScenario
import com.lansalor.app.widget.player.modalnotification.scenario.SecurityDeviceBatteryLowScenario
import com.lansalor.app.widget.player.modalnotification.scenario.ShutdownColdScenario
import com.lansalor.app.widget.player.modalnotification.scenario.ShutdownHotScenario
import com.lansalor.base.function.BaseMapper
import com.lansalor.commonresources.R
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.state.PowerState
import com.lansalor.devices.utils.device.DeviceModelUtils
import com.lansalor.locations.data.repo.UserLocationsRepository

/**
 * Maps one scenario model to one message model. The Context supplies every string. The two
 * repositories are used only to build the mobile-plan metadata interactor, and only while
 * locations are enabled. The mapper keeps no per-call state, so the same instance can be reused
 * for any number of map calls.
 */
class ScenarioToMessageMapper(
    val context: Context,
    val servicePlanRepository: ServicePlanRepository,
    val userLocationsRepository: UserLocationsRepository,
) : BaseMapper<NonCriticalMessageScenarioModel, NonCriticalMessageModel> {

    /**
     * This is a String, not a number, because it is passed straight into getString as the format
     * argument of the charge-battery message. Only provideChargeBatteryMessageModel reads it.
     */
    private val chargeBatteryCriticalLevel = "25"

    /**
     * Picks the builder from the runtime class of scenarioModel.scenario using is-checks. The
     * whole NonCriticalMessageScenarioModel is forwarded, so each builder can read the device id,
     * device name and callbacks it needs.
     */
    override fun map(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel {
        // Any scenario class without a branch here reaches the else and throws
        // IllegalArgumentException. A new scenario type therefore needs its own branch, or must be
        // added to a shared branch such as the offline group, before it can be mapped.
        return when (scenarioModel.scenario) {
            is LteNotConnectedWithWifiOnboardedScenario -> provideLteNotConnectedMessageModel(scenarioModel)
            is LteNotConnectedWithoutWifiOnboardedScenario -> provideLteNotConnectedWithoutWifiMessageModel(scenarioModel)
            is NoSimInsertedScenario -> provideNoSimInsertedMessageModel(scenarioModel)
            is SimInsertedWithDeviceRestrictedScenario -> provideSimInsertedMessageModel(scenarioModel)
            is ActivityZoneReadjustmentScenario -> provideActivityZoneReadjustmentMessageModel(scenarioModel)
            is ChargingPausedColdScenario -> provideChargingPausedColdMessageModel(scenarioModel)
            is ChargingPausedHotScenario -> provideChargingPausedHotMessageModel(scenarioModel)
            is ChargingPausedColdSolarScenario -> provideChargingPausedColdSolarMessageModel(scenarioModel)
            is ChargingPausedHotSolarScenario -> provideChargingPausedHotSolarMessageModel(scenarioModel)
            is ChargeBatteryScenario -> provideChargeBatteryMessageModel(scenarioModel)
            is SecurityDeviceBatteryLowScenario -> provideDeviceBatteryLowMessageModel(scenarioModel)
            is SecurityDeviceBatteryCriticalScenario -> provideDeviceBatteryCriticalMessageModel(scenarioModel)
            is ActivityZonesAndCvrAreCurrentlyDisabledScenario -> provideActivityZonesAndCvrAreCurrentlyDisabledMessageModel(
                scenarioModel)
            is ActivityZonesIsCurrentlyDisabledScenario -> provideActivityZonesIsCurrentlyDisabledMessageModel(
                scenarioModel)
            is CvrIsCurrentlyDisabledScenario -> provideCvrIsCurrentlyDisabledMessageModel(scenarioModel)
            is DeviceDisabledDueToHighTemperatureScenario -> provideDeviceDisabledDueToHighTemperatureMessageModel(
                scenarioModel)
            is PrivacyShieldOpenDueToCvrScenario -> providePrivacyShieldOpenDueToCvrMessageModel(scenarioModel)
            is WrongChargerScenario -> provideWrongChargerMessageModel(scenarioModel)
            is RestrictedScenario -> provideRestrictedMessageModel(scenarioModel)
            is EnforceOnboardingQuotaDeviceInactiveScenario -> provideEnforceOnboardingQuotaDeviceInactiveMessageModel(
                scenarioModel)
            is DeactivatedScenario -> provideDeactivatedMessageModel(scenarioModel)
            is DeactivatedServicePlanUpgradeRequiredScenario -> provideDeactivatedServicePlanUpgradeRequiredMessageModel(
                scenarioModel)
            is ArloMobileThreshold75Scenario -> provideArloMobileThreshold75MessageModel(scenarioModel)
            is ArloMobileThreshold90Scenario -> provideArloMobileThreshold90MessageModel(scenarioModel)
            is ArloMobileThresholdReachedScenario -> provideArloMobileThresholdReachedMessageModel(scenarioModel)
            is CameraBatteryCriticalScenario -> provideBatteryCriticalMessageModel(scenarioModel)
            is ShutdownColdScenario -> provideShutdownColdMessageModel(scenarioModel)
            is ShutdownHotScenario -> provideShutdownHotMessageModel(scenarioModel)
            is CameraResyncScenario -> provideCameraResyncMessageModel(scenarioModel)
            is FirmwareUpdateFailureScenario -> provideFirmwareUpdateFailureMessageModel(scenarioModel)
            is BasestationUpdateRequiredScenario -> provideBasestationUpdateRequiredMessageModel(scenarioModel)
            is CameraUpdateRequiredScenario -> provideCameraUpdateRequiredMessageModel(scenarioModel)
            is CameraUpdateRequiredTooLowBatteryScenario -> provideCameraUpdateRequiredTooLowBatteryMessageModel(
                scenarioModel)
            is OnboardingNotFinishedScenario -> provideOnboardingNotFinishedMessageModel(scenarioModel)
            is ChargingCameraAndLightDisabledScenario -> provideChargingCameraAndLightDisabledMessageModel(scenarioModel)
            is ChargerConnectedAndNoBatteryScenario -> provideChargerConnectedAndNoBatteryMessageModel(scenarioModel)
            is PrivacyActiveScenario -> providePrivacyActiveMessageModel(scenarioModel)
            is CameraOfflineScenario,
            is ChimeOfflineScenario,
            is BasestationOfflineScenario,
            is LightOfflineScenario,
            is SecurityHubOfflineScenario,
            is SensorOfflineScenario,
            is BridgeOfflineScenario,
            is SecuritySirenOfflineScenario,
            is SecurityKeypadOfflineScenario,
            -> provideDeviceOfflineMessageModel(scenarioModel)

            is SdCannotBeUsedScenario -> provideSdCannotBeUsedMessageModel(scenarioModel)
            is NoSdStorageAvailableScenario -> provideNoSdAvailableStorageMessageModel(scenarioModel)
            is SdCardIsCorruptedScenario -> provideSdCardIsCorruptedMessageModel(scenarioModel)
            is InsufficientSpaceSdCardScenario -> provideInsufficientSpaceSdCardScenarioMessageModel(scenarioModel)

            is SecurityHubLteActivatedScenario -> provideSecurityHubLteActivatedScenario(scenarioModel)
            is SecurityHubLtePendingActivationScenario -> provideSecurityHubLtePendingActivationScenario(scenarioModel)
            is SecurityHubNoSimInsertedScenario -> provideSecurityHubNoSimInsertedScenario(scenarioModel)
            is SecurityHubUpdateAvailableScenario -> provideSecurityHubUpdateAvailableMessageModel(scenarioModel)
            is SecurityHubUpdatingScenario -> provideSecurityHubUpdatingMessageModel(scenarioModel)

            else -> throw IllegalArgumentException("${scenarioModel.scenario} has not implemented yet!")
        }
    }

    /**
     * This override only defers to the BaseMapper default list implementation and adds no
     * behaviour of its own.
     */
    override fun map(list: List<NonCriticalMessageScenarioModel>): List<NonCriticalMessageModel> {
        return super.map(list)
    }

    /**
     * The hub's no-SIM message uses normal priority, a learn-more action and both callbacks from
     * the scenario.
     */
    private fun provideSecurityHubNoSimInsertedScenario(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel {
        // The title is read once and then used twice: as the title, and as the format argument of
        // the body text. The body therefore always names the same title the user sees.
        val title = context.getString(R.string.no_sim_inserted_title)
        return NonCriticalMessageModel(
            priority = Priority.NORMAL,
            title = title,
            text = context.getString(R.string.security_hub_no_sim_inserted_message, title),
            actionText = context.getString(R.string.activity_learn_more),
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback
        )
    }

    /**
     * The LTE-activated message has no action label, although the scenario's action callback is
     * still passed on.
     */
    private fun provideSecurityHubLteActivatedScenario(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel {
        return NonCriticalMessageModel(
            priority = Priority.NORMAL,
            title = context.getString(R.string.security_hub_lte_activated_title),
            text = context.getString(R.string.security_hub_lte_activated_message),
            actionText = null,
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback
        )
    }

    /**
     * Same shape as the activated message, but this one adds the learn-more action label.
     */
    private fun provideSecurityHubLtePendingActivationScenario(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel {
        return NonCriticalMessageModel(
            priority = Priority.NORMAL,
            title = context.getString(R.string.security_hub_lte_pending_activation_title),
            text = context.getString(R.string.security_hub_lte_pending_activation_message),
            actionText = context.getString(R.string.activity_learn_more),
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback
        )
    }

    /**
     * The device name is inserted into the readjustment text as a format argument. The title
     * reuses the activity-zones settings label.
     */
    private fun provideActivityZoneReadjustmentMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel =
        NonCriticalMessageModel(
            priority = Priority.NORMAL,
            title = context.getString(R.string.camera_settings_label_activity_zones),
            text = context.getString(R.string.activity_zone_readjustment_message, scenarioModel.deviceName),
            actionText = context.getString(R.string.activity_zone_readjustment_action),
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback
        )

    /**
     * Used when Wi-Fi is onboarded. It is CRITICAL, carries an action, and sets dismissCallback to
     * null, so the model has no dismiss handler even when the scenario supplies one.
     */
    private fun provideLteNotConnectedMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel =
        NonCriticalMessageModel(
            priority = Priority.CRITICAL,
            title = context.getString(R.string.lte_not_connected_title),
            text = context.getString(R.string.lte_not_connected_message),
            actionText = context.getString(R.string.lte_not_connected_action),
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = null
        )

    /**
     * The variant without Wi-Fi shares its title and text with the one above, but reverses the
     * callbacks. It is NORMAL, has no action text or action callback, and keeps only the
     * scenario's dismiss callback.
     */
    private fun provideLteNotConnectedWithoutWifiMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel =
        NonCriticalMessageModel(
            priority = Priority.NORMAL,
            title = context.getString(R.string.lte_not_connected_title),
            text = context.getString(R.string.lte_not_connected_message),
            actionText = null,
            actionCallback = null,
            dismissCallback = scenarioModel.dismissCallback
        )

    /**
     * The SIM-inserted-but-restricted message uses the same three strings as
     * provideRestrictedMessageModel. Only the priority differs: NORMAL here, CRITICAL there.
     */
    private fun provideSimInsertedMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel {
        return NonCriticalMessageModel(
            priority = Priority.NORMAL,
            title = context.getString(R.string.device_restricted_title),
            text = context.getString(R.string.device_restricted_message),
            actionText = context.getString(R.string.device_restricted_action),
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback
        )
    }

    /**
     * The action label is the LTE-not-connected action string, so this message and the LTE message
     * show the same button text.
     */
    private fun provideNoSimInsertedMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel {
        return NonCriticalMessageModel(
            priority = Priority.NORMAL,
            title = context.getString(R.string.no_sim_inserted_title),
            text = context.getString(R.string.no_sim_inserted_message),
            actionText = context.getString(R.string.lte_not_connected_action),
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback
        )
    }

    /**
     * The four charging-paused builders differ only in their title and message strings. None has
     * an action label, yet each passes both scenario callbacks through.
     */
    private fun provideChargingPausedColdMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel =
        NonCriticalMessageModel(
            priority = Priority.NORMAL,
            title = context.getString(R.string.camera_state_temp_too_low_header),
            text = context.getString(R.string.charging_paused_cold_message),
            actionText = null,
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback
        )

    /**
     * For heat the title uses the camera's temperature-too-high header. The cold variant above
     * uses the matching too-low header.
     */
    private fun provideChargingPausedHotMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel =
        NonCriticalMessageModel(
            priority = Priority.NORMAL,
            title = context.getString(R.string.camera_state_temp_too_high_header),
            text = context.getString(R.string.charging_paused_hot_message),
            actionText = null,
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback
        )

    /**
     * The two solar variants share one title and differ only in the body text for cold or hot.
     */
    private fun provideChargingPausedColdSolarMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel =
        NonCriticalMessageModel(
            priority = Priority.NORMAL,
            title = context.getString(R.string.charging_paused_solar_title),
            text = context.getString(R.string.charging_paused_cold_solar_message),
            actionText = null,
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback
        )

    /**
     * Hot solar case. Its title is the shared solar string, not the hot-temperature header used by
     * the non-solar hot message.
     */
    private fun provideChargingPausedHotSolarMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel =
        NonCriticalMessageModel(
            priority = Priority.NORMAL,
            title = context.getString(R.string.charging_paused_solar_title),
            text = context.getString(R.string.charging_paused_hot_solar_message),
            actionText = null,
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback
        )

    /**
     * chargeBatteryCriticalLevel is substituted into the message text. The charge-battery action
     * label is also reused by the doorbell critical and camera resync messages.
     */
    private fun provideChargeBatteryMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel =
        NonCriticalMessageModel(
            priority = Priority.NORMAL,
            title = context.getString(R.string.charge_battery_title),
            text = context.getString(R.string.charge_battery_message, chargeBatteryCriticalLevel),
            actionText = context.getString(R.string.charge_battery_action),
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback
        )

    /**
     * Builds the low-battery message for security devices. Every branch returns NORMAL priority
     * and null action and dismiss callbacks, so the scenario's callbacks are not used in the
     * result.
     */
    private fun provideDeviceBatteryLowMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel {
        // The device is looked up generically by unique id and passed to each DeviceModelUtils
        // check in turn.
        val device = DeviceUtils.getInstance().getDeviceByUniqueId(scenarioModel.deviceUniqueId)
        // The branches are tried in order. Keypads and sirens are matched first and get their own
        // text. A device that is neither falls through to the final branch.
        return when {
            // A keypad or a siren both take this branch, because either check alone is enough.
            DeviceModelUtils.isSecurityKeypad(device) || DeviceModelUtils.isSecuritySiren(device) -> NonCriticalMessageModel(
                priority = Priority.NORMAL,
                title = context.getString(R.string.maple_battery_low_title),
                text = context.getString(R.string.keypad_siren_battery_low_message),
                actionText = null,
                actionCallback = null,
                dismissCallback = null
            )

            // Sensors get the general device low-battery text.
            DeviceModelUtils.isSecuritySensor(device) -> {
                NonCriticalMessageModel(
                    priority = Priority.NORMAL,
                    title = context.getString(R.string.maple_battery_low_title),
                    text = context.getString(R.string.device_battery_low_message),
                    actionText = null,
                    actionCallback = null,
                    dismissCallback = null
                )
            }

            else -> {
                // This fallback returns the same strings as the sensor branch, so a device of any
                // other model still gets a complete low-battery message.
                NonCriticalMessageModel(
                    priority = Priority.NORMAL,
                    title = context.getString(R.string.maple_battery_low_title),
                    text = context.getString(R.string.device_battery_low_message),
                    actionText = null,
                    actionCallback = null,
                    dismissCallback = null
                )
            }
        }
    }

    /**
     * Builds the critical-battery message for security devices. It mirrors the low-battery
     * builder, but uses CRITICAL priority and the critical title, and it also leaves every
     * callback null.
     */
    private fun provideDeviceBatteryCriticalMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel {
        // The same generic lookup by unique id as in the low-battery builder.
        val device = DeviceUtils.getInstance().getDeviceByUniqueId(scenarioModel.deviceUniqueId)
        // The order matters: keypad or siren first, then sensor, then everything else.
        return when {
            // Keypads and sirens share one critical text.
            DeviceModelUtils.isSecurityKeypad(device) || DeviceModelUtils.isSecuritySiren(device) -> NonCriticalMessageModel(
                priority = Priority.CRITICAL,
                title = context.getString(R.string.maple_battery_critical_title),
                text = context.getString(R.string.keypad_siren_battery_critical_message),
                actionText = null,
                actionCallback = null,
                dismissCallback = null
            )

            // Sensors have their own critical text, which differs from the keypad and siren
            // string.
            DeviceModelUtils.isSecuritySensor(device) -> {
                NonCriticalMessageModel(
                    priority = Priority.CRITICAL,
                    title = context.getString(R.string.maple_battery_critical_title),
                    text = context.getString(R.string.sensor_battery_critical_message),
                    actionText = null,
                    actionCallback = null,
                    dismissCallback = null
                )
            }

            else -> {
                // Any other device gets the critical title together with the general device
                // low-battery text as its body.
                NonCriticalMessageModel(
                    priority = Priority.CRITICAL,
                    title = context.getString(R.string.maple_battery_critical_title),
                    text = context.getString(R.string.device_battery_low_message),
                    actionText = null,
                    actionCallback = null,
                    dismissCallback = null
                )
            }
        }
    }

    /**
     * The three recording-disabled builders share the same body string and differ only in their
     * title. None of them has an action label.
     */
    private fun provideActivityZonesAndCvrAreCurrentlyDisabledMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel =
        NonCriticalMessageModel(
            priority = Priority.NORMAL,
            title = context.getString(R.string.activity_zones_and_cvr_disabled_title),
            text = context.getString(R.string.recording_feature_disabled_message),
            actionText = null,
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback
        )

    /**
     * The title here comes from a devices-screen notification string, not a dedicated title
     * string.
     */
    private fun provideActivityZonesIsCurrentlyDisabledMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel =
        NonCriticalMessageModel(
            priority = Priority.NORMAL,
            title = context.getString(R.string.devices_screen_notification_cloud_activity_zone_disabled_message),
            text = context.getString(R.string.recording_feature_disabled_message),
            actionText = null,
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback
        )

    /**
     * Used when only continuous recording is disabled. Activity zones have their own builder
     * above.
     */
    private fun provideCvrIsCurrentlyDisabledMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel =
        NonCriticalMessageModel(
            priority = Priority.NORMAL,
            title = context.getString(R.string.cvr_disabled_title),
            text = context.getString(R.string.recording_feature_disabled_message),
            actionText = null,
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback
        )

    /**
     * High-temperature shutdown of the device. This is NORMAL priority with no action label,
     * unlike the CRITICAL shutdown builders further down.
     */
    private fun provideDeviceDisabledDueToHighTemperatureMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel =
        NonCriticalMessageModel(
            priority = Priority.NORMAL,
            title = context.getString(R.string.high_temperature_disabled_title),
            text = context.getString(R.string.high_temperature_disabled_message),
            actionText = null,
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback
        )

    /**
     * Shown when the privacy shield is open because of recording. It has no action label.
     */
    private fun providePrivacyShieldOpenDueToCvrMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel =
        NonCriticalMessageModel(
            priority = Priority.NORMAL,
            title = context.getString(R.string.privacy_shield_open_title),
            text = context.getString(R.string.privacy_shield_open_message),
            actionText = null,
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback
        )

    /**
     * The action label comes from action_learn_more. The hub and charging builders use
     * activity_learn_more, which is a different resource.
     */
    private fun provideWrongChargerMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel =
        NonCriticalMessageModel(
            priority = Priority.NORMAL,
            title = context.getString(R.string.wrong_charger_title),
            text = context.getString(R.string.wrong_charger_message),
            actionText = context.getString(R.string.action_learn_more),
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback
        )

    /**
     * Same strings as provideSimInsertedMessageModel, but raised to CRITICAL priority.
     */
    private fun provideRestrictedMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel {
        return NonCriticalMessageModel(
            priority = Priority.CRITICAL,
            title = context.getString(R.string.device_restricted_title),
            text = context.getString(R.string.device_restricted_message),
            actionText = context.getString(R.string.device_restricted_action),
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback
        )
    }

    /**
     * Shares the deactivated title with the two builders that follow. Only the body text explains
     * the onboarding quota.
     */
    private fun provideEnforceOnboardingQuotaDeviceInactiveMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel =
        NonCriticalMessageModel(
            priority = Priority.CRITICAL,
            title = context.getString(R.string.device_deactivated_title),
            text = context.getString(R.string.onboarding_quota_device_inactive_message),
            actionText = null,
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback
        )

    /**
     * The plain deactivated message has no action label. The next builder adds one.
     */
    private fun provideDeactivatedMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel =
        NonCriticalMessageModel(
            priority = Priority.CRITICAL,
            title = context.getString(R.string.device_deactivated_title),
            text = context.getString(R.string.device_deactivated_message),
            actionText = null,
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback
        )

    /**
     * Identical to provideDeactivatedMessageModel apart from the service-plan upgrade action
     * label.
     */
    private fun provideDeactivatedServicePlanUpgradeRequiredMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel =
        NonCriticalMessageModel(
            priority = Priority.CRITICAL,
            title = context.getString(R.string.device_deactivated_title),
            text = context.getString(R.string.device_deactivated_message),
            actionText = context.getString(R.string.service_plan_upgrade_action),
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback
        )

    /**
     * Passes the literal "75%" as the threshold text to the shared mobile-plan builder.
     */
    private fun provideArloMobileThreshold75MessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel {
        return provideArloMobileThresholdMessageModel(scenarioModel, "75%")
    }

    /**
     * Passes the literal "90%" to the same shared builder.
     */
    private fun provideArloMobileThreshold90MessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel {
        return provideArloMobileThresholdMessageModel(scenarioModel, "90%")
    }

    /**
     * Builds the mobile data plan usage message. reachedThresholdText and the plan's minutes fill
     * the format arguments, and the plan duration decides whether the monthly or the annual string
     * is used. The result is always CRITICAL, with the plan-details title and the upgrade-plan
     * action.
     */
    private fun provideArloMobileThresholdMessageModel(scenarioModel: NonCriticalMessageScenarioModel, reachedThresholdText: String): NonCriticalMessageModel {
        // This fetches a camera, not a generic device, because the plan statistics come from
        // getArloMobileStatistics on the camera.
        val device = DeviceUtils.getInstance().getCameraByUniqueId(scenarioModel.deviceUniqueId)
        // This is the default when the device has no statistics: the annual string, with the
        // threshold text and 0 as the minutes argument. For example, "75%" gives getString(annual,
        // "75%", 0).
        var content = context.getString(R.string.device_state_mvno_percent_annual_used, reachedThresholdText, 0)
        // The statistics are read only after this null check, so everything inside can read planId
        // and planMinutes from them.
        if (device.getArloMobileStatistics() != null) {
            // The locations setting chooses the plan source. When it is on, metadata comes from
            // the repositories through the interactor. When it is off, the static getMobilePlan
            // lookup is used.
            if (UserLocationsStateUtils.isLocationsEnabled()) {
                // The interactor is built for each call from both repositories, the camera's
                // unique id and the plan id, then run at once with invoke. Its result can be null.
                val mobilePlan = GetDeviceMobilePlanMetadataByDeviceUniqueIdAndPlanIdInteractor(
                    userLocationsRepository, servicePlanRepository,
                    device.uniqueId, device.getArloMobileStatistics().planId
                ).invoke()
                // A null plan falls through to the elvis branch, which uses the annual string.
                content = mobilePlan?.let {
                    // Only a duration of exactly 1 month counts as monthly. A duration of 12, or
                    // any other value, uses the annual wording.
                    if (it.planDurationMonths == 1) {
                        // Example: threshold "90%", planDurationMonths 1 and planMinutes 500 give
                        // getString(monthly, "90%", 500).
                        context.getString(R.string.device_state_mvno_percent_monthly_used, reachedThresholdText, device.getArloMobileStatistics().planMinutes)
                    } else {
                        // The same arguments as the monthly case, but with the annual string.
                        context.getString(R.string.device_state_mvno_percent_annual_used, reachedThresholdText, device.getArloMobileStatistics().planMinutes)
                    }
                } ?: context.getString(R.string.device_state_mvno_percent_annual_used, reachedThresholdText, device.getArloMobileStatistics().planMinutes)
            } else {
                // When locations are off, the plan is looked up by plan id alone, without the
                // repositories. The same monthly, annual and null rules then apply.
                val mobilePlan = VuezoneModel.getMobilePlan(device.getArloMobileStatistics().planId)
                // As in the locations branch, a null plan falls back to the annual wording.
                content = mobilePlan?.let {
                    // One month gives the monthly string. Every other duration gives the annual
                    // string.
                    if (it.planDurationMonths == 1) {
                        // The minutes argument is the camera's planMinutes, whichever source
                        // supplied the plan.
                        context.getString(R.string.device_state_mvno_percent_monthly_used, reachedThresholdText, device.getArloMobileStatistics().planMinutes)
                    } else {
                        // Annual wording for every duration other than one month.
                        context.getString(R.string.device_state_mvno_percent_annual_used, reachedThresholdText, device.getArloMobileStatistics().planMinutes)
                    }
                } ?: context.getString(R.string.device_state_mvno_percent_annual_used, reachedThresholdText, device.getArloMobileStatistics().planMinutes)
            }
        }
        // Every path ends here, so the title, action and priority do not depend on which plan
        // source was used.
        return NonCriticalMessageModel(
            priority = Priority.CRITICAL,
            title = context.getString(R.string.share_client_label_plan_details),
            text = content,
            actionText = context.getString(R.string.activity_upgrade_plan),
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback
        )
    }

    /**
     * Works like the threshold builder with a fixed "100%" threshold. Unlike that builder, it
     * reads the camera's statistics directly, without a null check first.
     */
    private fun provideArloMobileThresholdReachedMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel {
        // The camera lookup by unique id is the same as in the threshold builder.
        val device = DeviceUtils.getInstance().getCameraByUniqueId(scenarioModel.deviceUniqueId)
        // Both branches below assign content, so this initial value is never what the model
        // receives.
        var content = ""
        // The locations setting selects the interactor or the static lookup, as in the threshold
        // builder.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            // The repository-backed interactor is built and invoked here, with the camera id and
            // plan id.
            val mobilePlan = GetDeviceMobilePlanMetadataByDeviceUniqueIdAndPlanIdInteractor(
                userLocationsRepository, servicePlanRepository,
                device.uniqueId, device.getArloMobileStatistics().planId
            ).invoke()
            // A null metadata result uses the annual string.
            content = mobilePlan?.let {
                // A duration of exactly one month selects the monthly string.
                if (it.planDurationMonths == 1) {
                    // Example: with planMinutes 300 this is getString(monthly, "100%", 300).
                    context.getString(R.string.device_state_mvno_percent_monthly_used, "100%", device.getArloMobileStatistics().planMinutes)
                } else {
                    // Any duration other than one month gives annual wording.
                    context.getString(R.string.device_state_mvno_percent_annual_used, "100%", device.getArloMobileStatistics().planMinutes)
                }
            } ?: context.getString(R.string.device_state_mvno_percent_annual_used, "100%", device.getArloMobileStatistics().planMinutes)
        } else {
            // The static lookup by plan id is used when locations are disabled.
            val mobilePlan = VuezoneModel.getMobilePlan(device.getArloMobileStatistics().planId)
            // If no plan is found, the elvis fallback gives the annual string.
            content = mobilePlan?.let {
                if (it.planDurationMonths == 1) {
                    // Monthly wording for a one-month plan.
                    context.getString(R.string.device_state_mvno_percent_monthly_used, "100%", device.getArloMobileStatistics().planMinutes)
                } else {
                    // Annual wording for a plan of any other duration.
                    context.getString(R.string.device_state_mvno_percent_annual_used, "100%", device.getArloMobileStatistics().planMinutes)
                }
            } ?: context.getString(R.string.device_state_mvno_percent_annual_used, "100%", device.getArloMobileStatistics().planMinutes)
        }
        // The same CRITICAL plan-details model as the threshold builder, with the upgrade-plan
        // action.
        return NonCriticalMessageModel(
            priority = Priority.CRITICAL,
            title = context.getString(R.string.share_client_label_plan_details),
            text = content,
            actionText = context.getString(R.string.activity_upgrade_plan),
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback
        )
    }


    /**
     * Builds the camera critical-battery message. Each known model returns early from inside the
     * when, and any other camera reaches the generic model at the end. All results are CRITICAL
     * and pass both callbacks through.
     */
    private fun provideBatteryCriticalMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel {
        // A camera lookup is needed because the model checks below take a camera.
        val device = DeviceUtils.getInstance().getCameraByUniqueId(scenarioModel.deviceUniqueId)
        // The checks run in order: Gen3, wired doorbell, wire-free doorbell. A camera that matches
        // more than one check takes the first branch it matches.
        when {
            // Gen3 cameras have their own title and text and no action label.
            DeviceModelUtils.isGen3(device) -> {
                // Returning here skips the generic model at the bottom of the method.
                return NonCriticalMessageModel(
                    priority = Priority.CRITICAL,
                    title = context.getString(R.string.gen3_battery_critical_title),
                    text = context.getString(R.string.gen3_battery_critical_message),
                    actionText = null,
                    actionCallback = scenarioModel.actionCallback,
                    dismissCallback = scenarioModel.dismissCallback
                )
            }

            // Wired doorbells get a dedicated title and text plus the charge-battery action.
            DeviceModelUtils.isVideoDoorbellWired(device) -> {
                // The charge action label appears here even though the doorbell is wired.
                return NonCriticalMessageModel(
                    priority = Priority.CRITICAL,
                    title = context.getString(R.string.wired_doorbell_battery_critical_title),
                    text = context.getString(R.string.wired_doorbell_battery_critical_message),
                    actionText = context.getString(R.string.charge_battery_action),
                    actionCallback = scenarioModel.actionCallback,
                    dismissCallback = scenarioModel.dismissCallback
                )
            }

            // Wire-free doorbells reuse the charge-battery title with their own body text.
            DeviceModelUtils.isVideoDoorbellWireFree(device) -> {
                // Same action as the wired case. Only the title and text strings differ.
                return NonCriticalMessageModel(
                    priority = Priority.CRITICAL,
                    title = context.getString(R.string.charge_battery_title),
                    text = context.getString(R.string.wire_free_doorbell_battery_critical_message),
                    actionText = context.getString(R.string.charge_battery_action),
                    actionCallback = scenarioModel.actionCallback,
                    dismissCallback = scenarioModel.dismissCallback
                )
            }
        }
        // Fallback for every other camera: the charge-battery title, the generic camera text and
        // no action label.
        return NonCriticalMessageModel(
            priority = Priority.CRITICAL,
            title = context.getString(R.string.charge_battery_title),
            text = context.getString(R.string.camera_battery_critical_message),
            actionText = null,
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback
        )
    }

    /**
     * Cold shutdown is CRITICAL and has no action label.
     */
    private fun provideShutdownColdMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel =
        NonCriticalMessageModel(
            priority = Priority.CRITICAL,
            title = context.getString(R.string.shutdown_cold_title),
            text = context.getString(R.string.shutdown_cold_message),
            actionText = null,
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback
        )

    /**
     * The hot counterpart of the cold shutdown message, built the same way.
     */
    private fun provideShutdownHotMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel =
        NonCriticalMessageModel(
            priority = Priority.CRITICAL,
            title = context.getString(R.string.shutdown_hot_title),
            text = context.getString(R.string.shutdown_hot_message),
            actionText = null,
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback
        )

    /**
     * The resync message reuses the charge-battery action string as its action label.
     */
    private fun provideCameraResyncMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel =
        NonCriticalMessageModel(
            priority = Priority.CRITICAL,
            title = context.getString(R.string.camera_resync_title),
            text = context.getString(R.string.camera_resync_message),
            actionText = context.getString(R.string.charge_battery_action),
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback
        )

    /**
     * Decides mandatory versus optional failure from two sources, the camera's own update-failed
     * state and its parent basestation's. If either one has isMandatoryUpdate true, the mandatory
     * title and search-again action are used. A null state on either side counts as false through
     * the safe calls and == true.
     */
    private fun provideFirmwareUpdateFailureMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel =
        DeviceUtils.getInstance().getCameraByUniqueId(scenarioModel.deviceUniqueId).let { device ->
            val isMandotoryUpdate = device.deviceUpdateFailedState?.isMandatoryUpdate == true || device.parentBasestation?.deviceUpdateFailedState?.isMandatoryUpdate == true
            // The error code comes from the camera's own failed state when that state exists.
            // Otherwise the parent basestation's failed state is used.
            val content = if (device.deviceUpdateFailedState != null) {
                // The error code is a format argument, so the message shows the code from
                // whichever state was chosen.
                context.getString(R.string.firmware_update_failed_message, device.deviceUpdateFailedState?.errorCode)
            } else {
                // This branch reads the parent basestation's failed state, and a null state there
                // yields a null error code.
                context.getString(R.string.firmware_update_failed_message, device.parentBasestation.deviceUpdateFailedState?.errorCode)
            }
            // Both outcomes are CRITICAL. Only the title and the presence of an action label
            // differ.
            if (isMandotoryUpdate) {
                // A mandatory failure gets the search-again button text as its action.
                NonCriticalMessageModel(
                    priority = Priority.CRITICAL,
                    title = context.getString(R.string.mandatory_firmware_update_failed_title),
                    text = content,
                    actionText = context.getString(R.string.system_setup_cam_activity_button_search_again),
                    actionCallback = scenarioModel.actionCallback,
                    dismissCallback = scenarioModel.dismissCallback
                )
            } else {
                // A non-mandatory failure has no action label but still carries both callbacks.
                NonCriticalMessageModel(
                    priority = Priority.CRITICAL,
                    title = context.getString(R.string.firmware_update_failed_title),
                    text = content,
                    actionText = null,
                    actionCallback = scenarioModel.actionCallback,
                    dismissCallback = scenarioModel.dismissCallback
                )
            }
        }

    /**
     * Fills content, action and the permission flag in one when, then builds a CRITICAL model. The
     * action label is kept only if the flag is true. All three branches set the action to the
     * update label, so the flag alone decides whether it is shown.
     */
    private fun provideBasestationUpdateRequiredMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel {
        // The device is fetched as a camera, because its parent basestation and update flags are
        // read below.
        val device = DeviceUtils.getInstance().getCameraByUniqueId(scenarioModel.deviceUniqueId)
        // Declared without a value. Kotlin's definite-assignment check makes every when branch set
        // it before the return uses it.
        val content: String
        // The same rule applies: every branch assigns the action, so adding a branch that forgets
        // to would not compile.
        val action: String?
        val isExtraUpdatePermission: Boolean = when {
            // Cameras with a built-in basestation are checked first. For them, a low-battery
            // condition turns the action off.
            device.isCameraBuiltInBasestation -> {
                // The action label is set before the battery check, but it is hidden later when
                // that check makes the flag false.
                action = context.getString(R.string.activity_label_update)
                // The battery is too low if either the connection state reports batteryCritical or
                // DeviceFwUpdater says so. The device is cast to the smart device type for that
                // check.
                if (device.propertiesData.connectionState == IBSNotification.ConnectionState.batteryCritical || DeviceFwUpdater.isBatteryTooLowForUpdate(device as ArloSmartDevice)) {
                    // Builds a two-part text. appendLine adds a line break after the header, and
                    // append adds the body with no trailing break.
                    content = buildString {
                        // The low-battery header always comes first.
                        appendLine(context.getString(R.string.camera_state_firmware_update_available_low_batt_header))
                        // Baby cameras get their own low-battery body. Every other
                        // built-in-basestation camera gets the wired body.
                        append(context.getString(if (DeviceModelUtils.isBabyCam(device)) R.string.camera_state_firmware_update_available_bbc_low_batt_body else R.string.camera_state_firmware_update_available_wired_low_batt_body))
                    }
                    // Returning false here hides the action whatever the permissions are, so the
                    // update cannot be started from this message while the battery is low.
                    false
                } else {
                    // With enough battery, the text is the general update-available message.
                    content = context.getString(R.string.firmware_update_available_message)
                    // The flag comes from the parent basestation's permissions, not the camera's
                    // own.
                    device.parentBasestation.permissions.canUpdateDevice()
                }
            }

            // Urgent updates are checked only after the built-in-basestation case, so a built-in
            // camera never reaches this branch.
            device.isUrgentUpdateRequired -> {
                // Smart hubs and ordinary basestations get different headers.
                content = if (device.parentBasestation.isSmartHub) {
                    // Used when the parent is a smart hub.
                    context.getString(R.string.smart_hub_firmware_update_header)
                } else {
                    // Used when the parent is any other basestation.
                    context.getString(R.string.camera_state_firmware_update_base_station_header)
                }
                // Same update label as in the other branches.
                action = context.getString(R.string.activity_label_update)
                // As above, the parent basestation's permission decides whether the action is
                // shown.
                device.parentBasestation.permissions.canUpdateDevice()
            }

            else -> {
                // Here the camera's own permission chooses the text: with permission, the hub or
                // basestation header; without it, the plain update-available text.
                content = if (device.permissions.canUpdateDevice()) {
                    // The smart hub check applies only when the camera itself may update.
                    if (device.parentBasestation.isSmartHub) {
                        // Header used for a smart hub parent.
                        context.getString(R.string.smart_hub_firmware_update_header)
                    } else {
                        // Header used for any other basestation.
                        context.getString(R.string.camera_state_firmware_update_base_station_header)
                    }

                } else {
                    // Used when the camera itself lacks update permission.
                    context.getString(R.string.camera_state_firmware_update_available)
                }
                // The action label is the same in every branch.
                action = context.getString(R.string.activity_label_update)
                // Even in this branch, the parent's permission and not the camera's decides
                // whether the action appears.
                device.parentBasestation.permissions.canUpdateDevice()
            }
        }
        // Both results share title, text, priority and callbacks. They differ only in whether
        // actionText is the update label or null.
        return if (isExtraUpdatePermission) {
            // The permitted case shows the update action.
            NonCriticalMessageModel(
                priority = Priority.CRITICAL,
                title = context.getString(R.string.app_tv_cam_state_fw_update_required),
                text = content,
                actionText = action,
                actionCallback = scenarioModel.actionCallback,
                dismissCallback = scenarioModel.dismissCallback
            )
        } else {
            // The case without permission, or with low battery, keeps the callbacks but has no
            // action label.
            NonCriticalMessageModel(
                priority = Priority.CRITICAL,
                title = context.getString(R.string.app_tv_cam_state_fw_update_required),
                text = content,
                actionText = null,
                actionCallback = scenarioModel.actionCallback,
                dismissCallback = scenarioModel.dismissCallback
            )
        }
    }

    /**
     * Builds the hub's update-available message. Its power state selects the text, its permission
     * decides whether the update action is shown, and its urgent flag sets CRITICAL with a title,
     * or NORMAL with no title.
     */
    private fun provideSecurityHubUpdateAvailableMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel {
        // This typed lookup returns the device as a SecurityHub, which gives access to powerState
        // and isUrgentUpdateRequired.
        val bridge = DeviceUtils.getInstance().getDeviceByUniqueId(scenarioModel.deviceUniqueId, SecurityHub::class.java)
        // Read once and used in both result branches to decide whether to show the action.
        val isExtraUpdatePermission = bridge.permissions.canUpdateDevice()
        // The single update label, shown only when permitted.
        val action = context.getString(R.string.activity_label_update)
        // A hub running on battery gets the low-battery header instead of the update-available
        // message.
        val content = if (bridge.powerState is PowerState.OnBattery) {
            // Low-battery header text, used when the hub is on battery.
            context.getString(R.string.device_state_firmware_update_available_low_batt_header)
        } else {
            // Any other power state gets the general update-available text.
            context.getString(R.string.firmware_update_available_message)
        }

        // Only the urgent flag changes the priority and the title. The text and action rules are
        // the same in both branches.
        return if (bridge.isUrgentUpdateRequired) {
            // An urgent update is CRITICAL and titled update-required.
            NonCriticalMessageModel(
                priority = Priority.CRITICAL,
                title = context.getString(R.string.app_tv_cam_state_fw_update_required),
                text = content,
                actionText = if (isExtraUpdatePermission) {
                    // The action label is shown when the hub may be updated.
                    action
                } else {
                    // Without permission the message has no action label, but the action callback
                    // is still passed on.
                    null
                },
                actionCallback = scenarioModel.actionCallback,
                dismissCallback = scenarioModel.dismissCallback
            )
        } else {
            // A non-urgent update is NORMAL and has a null title, so only the text identifies it.
            NonCriticalMessageModel(
                priority = Priority.NORMAL,
                title = null,
                text = content,
                actionText = if (isExtraUpdatePermission) {
                    // The same permission rule as in the urgent branch.
                    action
                } else {
                    // No label without permission.
                    null
                },
                actionCallback = scenarioModel.actionCallback,
                dismissCallback = scenarioModel.dismissCallback
            )
        }
    }

    /**
     * Shown while the hub update is in progress. It is CRITICAL and has no action.
     */
    private fun provideSecurityHubUpdatingMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel =
        NonCriticalMessageModel(
            priority = Priority.CRITICAL,
            title = context.getString(R.string.security_hub_updating_title),
            text = context.getString(R.string.security_hub_updating_message),
            actionText = null,
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback
        )

    /**
     * Both results share the CRITICAL priority, title and text. The camera's own update permission
     * decides whether the update action label is present.
     */
    private fun provideCameraUpdateRequiredMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel {
        // The camera is fetched so its permissions can be checked.
        val device = DeviceUtils.getInstance().getCameraByUniqueId(scenarioModel.deviceUniqueId)
        // Unlike the basestation builder, this reads the camera's own permission, not its
        // parent's.
        return if (device.permissions.canUpdateDevice()) {
            // With permission, the update action is shown.
            NonCriticalMessageModel(
                priority = Priority.CRITICAL,
                title = context.getString(R.string.app_tv_cam_state_fw_update_required),
                text = context.getString(R.string.camera_update_required_message),
                actionText = context.getString(R.string.activity_label_update),
                actionCallback = scenarioModel.actionCallback,
                dismissCallback = scenarioModel.dismissCallback
            )
        } else {
            // Without permission, the callbacks are still passed but there is no action label.
            NonCriticalMessageModel(
                priority = Priority.CRITICAL,
                title = context.getString(R.string.app_tv_cam_state_fw_update_required),
                text = context.getString(R.string.camera_update_required_message),
                actionText = null,
                actionCallback = scenarioModel.actionCallback,
                dismissCallback = scenarioModel.dismissCallback
            )
        }
    }

    /**
     * Picks the low-battery body by camera model under a fixed header. It is CRITICAL with no
     * action, so no update can be started from it.
     */
    private fun provideCameraUpdateRequiredTooLowBatteryMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel {
        // A camera lookup is done only to classify the model.
        val device = DeviceUtils.getInstance().getCameraByUniqueId(scenarioModel.deviceUniqueId)
        // Holds a string resource id, resolved once when the model is built.
        val notifyUserContent = when {
            // Gen3 is checked first and uses the generic low-battery body.
            DeviceModelUtils.isGen3(device) -> {
                // The generic low-battery body string.
                R.string.camera_state_firmware_update_available_low_batt_body
            }
            // Baby cameras use the same body as in the built-in-basestation branch of the
            // basestation builder.
            DeviceModelUtils.isBabyCam(device) -> {
                // Body for baby cameras.
                R.string.camera_state_firmware_update_available_bbc_low_batt_body
            }
            else -> {
                // Any other camera gets the wired low-battery body.
                R.string.camera_state_firmware_update_available_wired_low_batt_body
            }
        }
        // The header is the same low-battery header that the basestation builder puts as the first
        // line of its text.
        return NonCriticalMessageModel(
            priority = Priority.CRITICAL,
            title = context.getString(R.string.camera_state_firmware_update_available_low_batt_header),
            text = context.getString(notifyUserContent),
            actionText = null,
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback
        )
    }

    /**
     * The action label reuses the onboarding-not-finished title string, so the button text matches
     * the title.
     */
    private fun provideOnboardingNotFinishedMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel =
        NonCriticalMessageModel(
            priority = Priority.CRITICAL,
            title = context.getString(R.string.onboarding_not_finished_title),
            text = context.getString(R.string.onboarding_not_finished_message),
            actionText = context.getString(R.string.onboarding_not_finished_title),
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback,
        )

    /**
     * This message has no title, only text, with a learn-more action.
     */
    private fun provideChargingCameraAndLightDisabledMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel =
        NonCriticalMessageModel(
            priority = Priority.CRITICAL,
            title = null,
            text = context.getString(R.string.charging_camera_and_light_disabled_message),
            actionText = context.getString(R.string.activity_learn_more),
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback,
        )

    /**
     * Also without a title, and without an action label, though the callbacks are kept.
     */
    private fun provideChargerConnectedAndNoBatteryMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel =
        NonCriticalMessageModel(
            priority = Priority.CRITICAL,
            title = null,
            text = context.getString(R.string.charger_connected_no_battery_message),
            actionText = null,
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback,
        )

    /**
     * The title comes from the privacy-off header string, while the body is the privacy-active
     * message.
     */
    private fun providePrivacyActiveMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel {
        return NonCriticalMessageModel(
            priority = Priority.CRITICAL,
            title = context.getString(R.string.camera_state_privacy_off_header),
            text = context.getString(R.string.privacy_active_message),
            actionText = null,
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback,
        )
    }

    /**
     * Shared by all nine offline scenario types grouped in map. Every device kind therefore gets
     * the same title, text and help action, and only the callbacks from each scenario differ.
     */
    private fun provideDeviceOfflineMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel =
        NonCriticalMessageModel(
            priority = Priority.CRITICAL,
            title = context.getString(R.string.device_offline_title),
            text = context.getString(R.string.device_offline_message),
            actionText = context.getString(R.string.system_setup_powered_cam_label_info_camera_telling_me),
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback,
        )

    /**
     * The four SD card builders share the sd_card_action label. Only the no-storage case is
     * CRITICAL.
     */
    private fun provideSdCannotBeUsedMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel =
        NonCriticalMessageModel(
            priority = Priority.NORMAL,
            title = context.getString(R.string.sd_cannot_be_used_title),
            text = context.getString(R.string.sd_cannot_be_used_message),
            actionText = context.getString(R.string.sd_card_action),
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback,
        )

    /**
     * The literal "1 GB" is passed as the format argument of the no-storage text, and
     * dismissCallback is set to null, so this model has no dismiss handler.
     */
    private fun provideNoSdAvailableStorageMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel =
        NonCriticalMessageModel(
            priority = Priority.CRITICAL,
            title = context.getString(R.string.system_sd_storage_notification_dialog_title_no_storage_available),
            text = context.getString(R.string.no_sd_storage_available_message, "1 GB"),
            actionText = context.getString(R.string.sd_card_action),
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = null,
        )

    /**
     * A corrupted card is NORMAL priority and keeps both callbacks.
     */
    private fun provideSdCardIsCorruptedMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel =
        NonCriticalMessageModel(
            priority = Priority.NORMAL,
            title = context.getString(R.string.sd_card_corrupted_title),
            text = context.getString(R.string.sd_card_corrupted_message),
            actionText = context.getString(R.string.sd_card_action),
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback,
        )

    /**
     * Insufficient space is NORMAL priority with the shared SD card action.
     */
    private fun provideInsufficientSpaceSdCardScenarioMessageModel(scenarioModel: NonCriticalMessageScenarioModel): NonCriticalMessageModel =
        NonCriticalMessageModel(
            priority = Priority.NORMAL,
            title = context.getString(R.string.insufficient_space_sd_card_title),
            text = context.getString(R.string.insufficient_space_sd_card_message),
            actionText = context.getString(R.string.sd_card_action),
            actionCallback = scenarioModel.actionCallback,
            dismissCallback = scenarioModel.dismissCallback,
        )
}

/*
 * Turns one settings message scenario for a single camera into a NonCriticalMessageScenarioModel.
 * The model carries the camera's name and unique id, plus an optional action callback and an
 * optional dismiss callback. map picks one private builder per scenario type. Each builder only
 * wires lambdas and does no work until the caller invokes them. Action callbacks either pass an
 * Action and the camera to the ActionProcessor or open a KbArticle through the KbArticleDisplayer.
 * Dismiss callbacks first record the dismissal, through the local flag repository, an overlay
 * engagement client or the pending engagements client, and then call refresh so the caller can
 * rebuild.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.mapper

import com.lansalor.app.arlosmart.client.DeviceEngagementsPendingClient
import com.lansalor.app.arlosmart.client.DeviceOverlayEngagementClient
import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.app.arlosmart.overlaymessages.data.Overlay
import com.lansalor.app.settings.device.view.Action
import com.lansalor.app.settings.device.view.ActionProcessor
import com.lansalor.app.settings.device.view.KbArticle
import com.lansalor.app.settings.device.view.KbArticleDisplayer
import com.lansalor.app.settings.device.view.noncriticalmessage.model.NonCriticalMessageScenarioModel
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.ActivityZoneReadjustmentScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.ActivityZonesAndCvrAreCurrentlyDisabledScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.ActivityZonesIsCurrentlyDisabledScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.ChargeBatteryScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.ChargingPausedColdScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.ChargingPausedColdSolarScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.ChargingPausedHotScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.ChargingPausedHotSolarScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.CvrIsCurrentlyDisabledScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.InsufficientSpaceSdCardScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.LteNotConnectedWithWifiOnboardedScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.LteNotConnectedWithoutWifiOnboardedScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.NoSdStorageAvailableScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.NoSimInsertedScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.PrivacyShieldOpenDueToCvrScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SdCannotBeUsedScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SdCardIsCorruptedScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SimInsertedWithDeviceRestrictedScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.WrongChargerScenario
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.preferences.module.DeviceFlagStorageRepository
import com.lansalor.app.widget.player.modalnotification.scenario.ArloMobileThreshold75Scenario
import com.lansalor.app.widget.player.modalnotification.scenario.ArloMobileThreshold90Scenario
import com.lansalor.app.widget.player.modalnotification.scenario.ArloMobileThresholdReachedScenario
import com.lansalor.app.widget.player.modalnotification.scenario.BasestationUpdateRequiredScenario
import com.lansalor.app.widget.player.modalnotification.scenario.CameraBatteryCriticalScenario
import com.lansalor.app.widget.player.modalnotification.scenario.CameraConnectedSecureLinkOfflineScenario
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
import com.lansalor.app.widget.player.modalnotification.scenario.PrivacyActiveScenario
import com.lansalor.app.widget.player.modalnotification.scenario.RestrictedScenario
import com.lansalor.app.widget.player.modalnotification.scenario.ShutdownColdScenario
import com.lansalor.app.widget.player.modalnotification.scenario.ShutdownHotScenario
import com.lansalor.base.function.BaseMapper
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.device.DeviceModelUtils

/**
 * Every collaborator except the camera is optional and is only used through safe calls. A mapper
 * built with just a CameraInfo still returns complete models, but their callbacks skip the missing
 * parts. The engagement clients and the CameraInfo setters used by some dismiss callbacks are not
 * optional, so those steps run whatever was passed here.
 */
class CameraScenarioToModelMapper(
    private val device: CameraInfo,
    private val articleDisplayer: KbArticleDisplayer? = null,
    private val actionsProcessor: ActionProcessor? = null,
    private val refresh: ((SettingsMessageScenario) -> Unit)? = null,
    private val localDeviceFlagStorageRepository: DeviceFlagStorageRepository? = null,
) : BaseMapper<SettingsMessageScenario, NonCriticalMessageScenarioModel> {

    /**
     * Dispatches on the runtime type of the scenario. Any SettingsMessageScenario without a branch
     * here throws IllegalArgumentException. A new scenario therefore needs both a branch and a
     * builder before it can pass through this mapper.
     */
    override fun map(entity: SettingsMessageScenario): NonCriticalMessageScenarioModel {
        // CameraConnectedSecureLinkOfflineScenario and CameraOfflineScenario share one branch.
        // Both therefore yield a model whose scenario is CameraOfflineScenario, and a caller
        // reading model.scenario cannot tell which one came in.
        return when (entity) {
            is LteNotConnectedWithWifiOnboardedScenario -> createLteNotConnectedWithOnboardedScenarioModel()
            is LteNotConnectedWithoutWifiOnboardedScenario -> createLteNotConnectedWithoutWifiOnboardedScenarioModel()
            is NoSimInsertedScenario -> createNoSimInsertedScenarioModel()
            is SimInsertedWithDeviceRestrictedScenario -> createSimInsertedScenarioModel()
            is ActivityZoneReadjustmentScenario -> createActivityZoneReadjustmentsScenarioModel()
            is ChargingPausedColdScenario -> createChargingPausedColdScenarioModel()
            is ChargingPausedHotScenario -> createChargingPausedHotScenarioModel()
            is ChargingPausedColdSolarScenario -> createChargingPausedColdSolarScenarioModel()
            is ChargingPausedHotSolarScenario -> createChargingPausedHotSolarScenarioModel()
            is ChargeBatteryScenario -> createChargeBatteryScenarioModel()
            is PrivacyShieldOpenDueToCvrScenario -> createPrivacyShieldOpenDueToCvrScenarioModel()
            is ActivityZonesAndCvrAreCurrentlyDisabledScenario -> createActivityZonesAndCvrAreCurrentlyDisabledScenarioModel()
            is ActivityZonesIsCurrentlyDisabledScenario -> createActivityZonesIsCurrentlyDisabledScenarioModel()
            is CvrIsCurrentlyDisabledScenario -> createCvrIsCurrentlyDisabledScenarioModel()
            is WrongChargerScenario -> createWrongChargerScenarioModel()
            is RestrictedScenario -> createRestrictedScenarioModel()
            is EnforceOnboardingQuotaDeviceInactiveScenario -> createEnforceOnboardingQuotaDeviceInactiveScenarioModel()
            is DeactivatedScenario -> createDeactivatedScenarioModel()
            is DeactivatedServicePlanUpgradeRequiredScenario -> createDeactivatedServicePlanUpgradeRequiredScenarioModel()
            is ArloMobileThresholdReachedScenario -> createArloMobileThresholdReachedScenarioModel()
            is ArloMobileThreshold75Scenario -> createArloMobileThreshold75ScenarioModel()
            is ArloMobileThreshold90Scenario -> createArloMobileThreshold90ScenarioModel()
            is CameraBatteryCriticalScenario -> createBatteryCriticalScenarioModel()
            is ShutdownHotScenario -> createShutdownHotScenarioModel()
            is ShutdownColdScenario -> createShutdownColdScenarioModel()
            is CameraResyncScenario -> createCameraResyncScenarioModel()
            is FirmwareUpdateFailureScenario -> createFirmwareUpdateFailureScenarioModel()
            is BasestationUpdateRequiredScenario -> createBasestationUpdateRequiredScenarioModel()
            is CameraUpdateRequiredScenario -> createCameraUpdateRequiredScenarioModel()
            is CameraUpdateRequiredTooLowBatteryScenario -> createCameraUpdateRequiredTooLowBatteryScenarioModel()
            is ChargingCameraAndLightDisabledScenario -> createChargingCameraAndLightDisabledScenarioModel()
            is ChargerConnectedAndNoBatteryScenario -> createChargerConnectedAndNoBatteryScenarioModel()
            is PrivacyActiveScenario -> createPrivacyActiveScenarioModel()
            is CameraConnectedSecureLinkOfflineScenario, is CameraOfflineScenario -> createCameraOfflineScenarioModel()
            is NoSdStorageAvailableScenario -> createNoSdStorageAvailableScenarioModel()
            is SdCannotBeUsedScenario -> createSdCannotBeUsedScenarioModel()
            is SdCardIsCorruptedScenario -> createSdCardIsCorruptedScenarioModel()
            is InsufficientSpaceSdCardScenario -> createInsufficientSpaceSdCardScenarioModel()
            else -> throw IllegalArgumentException("$entity has not implemented yet!")
        }
    }

    /**
     * Dismiss-only message with no action. The dismissal is stored per device in the local flag
     * repository under the camera's uniqueId, and then refresh is called with the same scenario.
     */
    private fun createLteNotConnectedWithoutWifiOnboardedScenarioModel(): NonCriticalMessageScenarioModel {
        // The store step is skipped when the camera has no uniqueId or no repository was given,
        // but refresh still runs. In that case nothing about the dismissal is persisted.
        return NonCriticalMessageScenarioModel(
            scenario = LteNotConnectedWithoutWifiOnboardedScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = null,
            dismissCallback = {
                device.uniqueId?.let { deviceId ->
                    localDeviceFlagStorageRepository
                        ?.setLteNotConnectedWithoutWifiMessageDismissed(deviceId, true)
                }
                refresh?.invoke(LteNotConnectedWithoutWifiOnboardedScenario)
            },
        )
    }

    /**
     * Offers only the LTE setup action and has no dismiss callback. The WithoutWifi builder above
     * is the reverse: it can be dismissed but offers no action.
     */
    private fun createLteNotConnectedWithOnboardedScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = LteNotConnectedWithWifiOnboardedScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = { actionsProcessor?.processAction(Action.OPEN_LTE_SETUP, device) },
            dismissCallback = null,
        )
    }

    /**
     * Opens LTE setup as its action and can also be dismissed. Its dismissal writes the
     * restricted-mode SIM flag, which is separate from the no-SIM flag, so dismissing one leaves
     * the other stored flag untouched.
     */
    private fun createSimInsertedScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = SimInsertedWithDeviceRestrictedScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = { actionsProcessor?.processAction(Action.OPEN_LTE_SETUP, device) },
            dismissCallback = {
                device.uniqueId?.let { deviceId ->
                    localDeviceFlagStorageRepository
                        ?.setSimInsertedWithDeviceRestrictedModeDismissed(deviceId, true)
                }
                refresh?.invoke(SimInsertedWithDeviceRestrictedScenario)
            },
        )
    }

    /**
     * Same shape as the SIM-inserted builder: the action opens LTE setup and the dismissal
     * persists its own no-SIM flag, keyed by uniqueId.
     */
    private fun createNoSimInsertedScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = NoSimInsertedScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = { actionsProcessor?.processAction(Action.OPEN_LTE_SETUP, device) },
            dismissCallback = {
                device.uniqueId?.let { deviceId ->
                    localDeviceFlagStorageRepository
                        ?.setNoSimInsertedMessageDismissed(deviceId, true)
                }
                refresh?.invoke(NoSimInsertedScenario)
            },
        )
    }

    /**
     * The action opens activity zone settings for this camera. The dismissal goes through a
     * DeviceEngagementsPendingClient built from the camera and VuezoneModel.getArloSmart(), not
     * through the local repository.
     */
    private fun createActivityZoneReadjustmentsScenarioModel(): NonCriticalMessageScenarioModel {
        // A new client is created on every dismiss. Two engagements are set in order:
        // ACTIVITY_ZONE_READJUSTMENT with an explicit true, then DEVICE_SETTINGS with the client's
        // default second argument. refresh runs only after both calls return.
        return NonCriticalMessageScenarioModel(
            scenario = ActivityZoneReadjustmentScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = {
                actionsProcessor?.processAction(Action.OPEN_ACTIVITY_ZONES_SETTINGS, device)
            },
            dismissCallback = {
                val client = DeviceEngagementsPendingClient
                    .create(device, VuezoneModel.getArloSmart())
                client.setEngaged(Engagement.ACTIVITY_ZONE_READJUSTMENT, true)
                client.setEngaged(Engagement.DEVICE_SETTINGS)
                refresh?.invoke(ActivityZoneReadjustmentScenario)
            },
        )
    }

    /**
     * The four charging-paused builders differ only in their scenario and overlay. Both cold
     * variants dismiss Overlay.CHARGING_PAUSED_TOO_LOW and both hot variants dismiss
     * Overlay.CHARGING_PAUSED_TOO_HOT. None of them offers an action.
     */
    private fun createChargingPausedColdScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = ChargingPausedColdScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = null,
            dismissCallback = {
                DeviceOverlayEngagementClient
                    .create(device, VuezoneModel.getArloSmart())
                    .setOverlayDismissed(Overlay.CHARGING_PAUSED_TOO_LOW)
                refresh?.invoke(ChargingPausedColdScenario)
            },
        )
    }

    /**
     * Hot counterpart of the cold builder. It marks the overlay dismissed through a freshly
     * created DeviceOverlayEngagementClient and then refreshes.
     */
    private fun createChargingPausedHotScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = ChargingPausedHotScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = null,
            dismissCallback = {
                DeviceOverlayEngagementClient
                    .create(device, VuezoneModel.getArloSmart())
                    .setOverlayDismissed(Overlay.CHARGING_PAUSED_TOO_HOT)
                refresh?.invoke(ChargingPausedHotScenario)
            },
        )
    }

    /**
     * Solar cold variant. It writes the same CHARGING_PAUSED_TOO_LOW overlay as the non-solar cold
     * message, so either dismissal marks that one overlay as dismissed for the camera.
     */
    private fun createChargingPausedColdSolarScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = ChargingPausedColdSolarScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = null,
            dismissCallback = {
                DeviceOverlayEngagementClient
                    .create(device, VuezoneModel.getArloSmart())
                    .setOverlayDismissed(Overlay.CHARGING_PAUSED_TOO_LOW)
                refresh?.invoke(ChargingPausedColdSolarScenario)
            },
        )
    }

    /**
     * Solar hot variant, sharing the CHARGING_PAUSED_TOO_HOT overlay with the non-solar hot
     * message in the same way.
     */
    private fun createChargingPausedHotSolarScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = ChargingPausedHotSolarScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = null,
            dismissCallback = {
                DeviceOverlayEngagementClient
                    .create(device, VuezoneModel.getArloSmart())
                    .setOverlayDismissed(Overlay.CHARGING_PAUSED_TOO_HOT)
                refresh?.invoke(ChargingPausedHotSolarScenario)
            },
        )
    }

    /**
     * The action shows the WRONG_CHARGER knowledge base article. The dismissal records
     * Overlay.INCOMPATIBLE_BATTERY on the camera's overlay client, then refreshes with this
     * scenario.
     */
    private fun createWrongChargerScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = WrongChargerScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = { articleDisplayer?.showArticle(KbArticle.WRONG_CHARGER) },
            dismissCallback = {
                DeviceOverlayEngagementClient
                    .create(device, VuezoneModel.getArloSmart())
                    .setOverlayDismissed(Overlay.INCOMPATIBLE_BATTERY)
                refresh?.invoke(WrongChargerScenario)
            },
        )
    }

    /**
     * Each of the four SD card builders opens local storage settings as its action. Three of them
     * persist a dismissal flag of their own; the no-storage case below has no dismiss at all.
     */
    private fun createSdCannotBeUsedScenarioModel() : NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = SdCannotBeUsedScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = {
                actionsProcessor?.processAction(Action.OPEN_LOCAL_STORAGE_SETTINGS, device)
            },
            dismissCallback = {
                device.uniqueId?.let { deviceId ->
                    localDeviceFlagStorageRepository?.setSdCannotBeUsedMessageDismissed(
                        deviceId,
                        true,
                    )
                }
                refresh?.invoke(SdCannotBeUsedScenario)
            },
        )
    }

    /**
     * Action-only. Because dismissCallback is null, this model gives the caller no dismissal to
     * invoke.
     */
    private fun createNoSdStorageAvailableScenarioModel() : NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = NoSdStorageAvailableScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = {
                actionsProcessor?.processAction(Action.OPEN_LOCAL_STORAGE_SETTINGS, device)
            },
            dismissCallback = null,
        )
    }

    /**
     * The corrupted-card dismissal is stored under its own flag, independent of the cannot-be-used
     * and insufficient-space flags. It is skipped when uniqueId or the repository is null, while
     * refresh still runs.
     */
    private fun createSdCardIsCorruptedScenarioModel() : NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = SdCardIsCorruptedScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = {
                actionsProcessor?.processAction(Action.OPEN_LOCAL_STORAGE_SETTINGS, device)
            },
            dismissCallback = {
                device.uniqueId?.let { deviceId ->
                    localDeviceFlagStorageRepository?.setSdIsCorruptedMessageDismissed(
                        deviceId,
                        true,
                    )
                }
                refresh?.invoke(SdCardIsCorruptedScenario)
            },
        )
    }

    /**
     * Follows the same dismissal pattern as the other SD builders, using the insufficient-space
     * flag for this camera's uniqueId.
     */
    private fun createInsufficientSpaceSdCardScenarioModel() : NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = InsufficientSpaceSdCardScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = {
                actionsProcessor?.processAction(Action.OPEN_LOCAL_STORAGE_SETTINGS, device)
            },
            dismissCallback = {
                device.uniqueId?.let { deviceId ->
                    localDeviceFlagStorageRepository?.setInsufficientSpaceSdMessageDismissed(
                        deviceId,
                        true,
                    )
                }
                refresh?.invoke(InsufficientSpaceSdCardScenario)
            },
        )
    }

    /**
     * The action opens the doorbell battery charging article for any camera that reaches this
     * builder, without checking the model. The dismissal marks Overlay.CHARGE_BATTERY_25_PERCENT
     * as dismissed.
     */
    private fun createChargeBatteryScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = ChargeBatteryScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = {
                articleDisplayer?.showArticle(KbArticle.DOORBELL_BATTERY_NEEDS_TO_BE_CHARGED)
            },
            dismissCallback = {
                DeviceOverlayEngagementClient
                    .create(device, VuezoneModel.getArloSmart())
                    .setOverlayDismissed(Overlay.CHARGE_BATTERY_25_PERCENT)
                refresh?.invoke(ChargeBatteryScenario)
            },
        )
    }

    /**
     * Informational only. With both callbacks null, the model carries nothing but the scenario,
     * the name and the id.
     */
    private fun createActivityZonesAndCvrAreCurrentlyDisabledScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = ActivityZonesAndCvrAreCurrentlyDisabledScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = null,
            dismissCallback = null,
        )
    }

    /**
     * Informational only, with no action and no dismiss.
     */
    private fun createActivityZonesIsCurrentlyDisabledScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = ActivityZonesIsCurrentlyDisabledScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = null,
            dismissCallback = null,
        )
    }

    /**
     * Informational only, with no action and no dismiss.
     */
    private fun createCvrIsCurrentlyDisabledScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = CvrIsCurrentlyDisabledScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = null,
            dismissCallback = null,
        )
    }

    /**
     * The dismissal stores nothing through the repository or the engagement clients. It only calls
     * refresh with this scenario, so this mapper keeps no record that the message was dismissed.
     */
    private fun createPrivacyShieldOpenDueToCvrScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = PrivacyShieldOpenDueToCvrScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = null,
            dismissCallback = {
                refresh?.invoke(PrivacyShieldOpenDueToCvrScenario)
            },
        )
    }

    /**
     * Action-only. It sends Action.RMA together with the camera to the ActionProcessor and offers
     * no dismiss.
     */
    private fun createRestrictedScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = RestrictedScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = { actionsProcessor?.processAction(Action.RMA, device) },
            dismissCallback = null,
        )
    }

    /**
     * Informational only, with neither callback set.
     */
    private fun createEnforceOnboardingQuotaDeviceInactiveScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = EnforceOnboardingQuotaDeviceInactiveScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = null,
            dismissCallback = null,
        )
    }

    /**
     * Action-only. It asks the processor for Action.ACTIVATE_DEVICE on this camera.
     */
    private fun createDeactivatedScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = DeactivatedScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = { actionsProcessor?.processAction(Action.ACTIVATE_DEVICE, device) },
            dismissCallback = null,
        )
    }

    /**
     * Action-only. It asks the processor for Action.INACTIVE_CAMERA_UPGRADE_PLAN on this camera.
     */
    private fun createDeactivatedServicePlanUpgradeRequiredScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = DeactivatedServicePlanUpgradeRequiredScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = { actionsProcessor?.processAction(Action.INACTIVE_CAMERA_UPGRADE_PLAN, device) },
            dismissCallback = null,
        )
    }

    /**
     * The 75 and 90 threshold builders record a dismissal in two places. First the overlay client
     * marks the matching DATA_PLAN_WARNING overlay. Then a threshold-dismissed flag is set on the
     * CameraInfo instance itself, which any other holder of that object will see. After both
     * steps, refresh is called.
     */
    private fun createArloMobileThreshold75ScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = ArloMobileThreshold75Scenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = { actionsProcessor?.processAction(Action.ARLO_MOBILE, device) },
            dismissCallback = {
                DeviceOverlayEngagementClient
                    .create(device, VuezoneModel.getArloSmart())
                    .setOverlayDismissed(Overlay.DATA_PLAN_WARNING_75)
                device.setWasArloMobileThresholdNotificationDismissed(true)
                refresh?.invoke(PrivacyShieldOpenDueToCvrScenario)
            },
        )
    }

    /**
     * Mirrors the 75 builder but uses Overlay.DATA_PLAN_WARNING_90. Both builders set the same
     * flag on the CameraInfo, so dismissing either one sets it.
     */
    private fun createArloMobileThreshold90ScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = ArloMobileThreshold90Scenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = { actionsProcessor?.processAction(Action.ARLO_MOBILE, device) },
            dismissCallback = {
                DeviceOverlayEngagementClient
                    .create(device, VuezoneModel.getArloSmart())
                    .setOverlayDismissed(Overlay.DATA_PLAN_WARNING_90)
                device.setWasArloMobileThresholdNotificationDismissed(true)
                refresh?.invoke(PrivacyShieldOpenDueToCvrScenario)
            },
        )
    }

    /**
     * Once the threshold is reached, the message offers only the ARLO_MOBILE action and cannot be
     * dismissed.
     */
    private fun createArloMobileThresholdReachedScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = ArloMobileThresholdReachedScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = { actionsProcessor?.processAction(Action.ARLO_MOBILE, device) },
            dismissCallback = null,
        )
    }

    /**
     * The action picks an article by doorbell type. Wired doorbells get DOORBELL_DISABLED and
     * wire-free ones get DOORBELL_BATTERY_NEEDS_TO_BE_CHARGED. Any other camera gets nothing,
     * because the when has no else branch.
     */
    private fun createBatteryCriticalScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = CameraBatteryCriticalScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = {
                when {
                    // The cast runs when the action is invoked, not when the model is built. A
                    // CameraInfo that is not a BaseArloDeviceModule throws ClassCastException at
                    // that point. Once the cast succeeds, Kotlin smart-casts device, which is why
                    // the next check can pass it uncast.
                    DeviceModelUtils.isVideoDoorbellWired(device as BaseArloDeviceModule) ->
                        articleDisplayer?.showArticle(KbArticle.DOORBELL_DISABLED)
                    // Reached only when the wired check is false. If a device matched both checks,
                    // the wired article would win.
                    DeviceModelUtils.isVideoDoorbellWireFree(device) ->
                        articleDisplayer?.showArticle(KbArticle.DOORBELL_BATTERY_NEEDS_TO_BE_CHARGED)
                }
            },
            dismissCallback = null,
        )
    }

    /**
     * Informational only. No callbacks are set, unlike the charging-paused messages.
     */
    private fun createShutdownColdScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = ShutdownColdScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = null,
            dismissCallback = null,
        )
    }

    /**
     * Informational only, with no action and no dismiss.
     */
    private fun createShutdownHotScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = ShutdownHotScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = null,
            dismissCallback = null,
        )
    }

    /**
     * The action shows the CAMERA_RESYNC_REQUIRED article. There is no dismiss.
     */
    private fun createCameraResyncScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = CameraResyncScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = { articleDisplayer?.showArticle(KbArticle.CAMERA_RESYNC_REQUIRED) },
            dismissCallback = null,
        )
    }

    /**
     * Chooses one of two model shapes once, when the model is mapped. A mandatory update gets an
     * action and no dismiss; an optional one gets a dismiss and no action. The callbacks
     * themselves read the failed states again each time they are invoked.
     */
    private fun createFirmwareUpdateFailureScenarioModel(): NonCriticalMessageScenarioModel {
        // The update counts as mandatory when either the camera's own failed state or its parent
        // basestation's failed state is flagged mandatory. A null state on either side counts as
        // not mandatory. Example: camera state null and basestation state mandatory gives true.
        val isUpdateMandatory =
            device.deviceUpdateFailedState?.isMandatoryUpdate == true
                    || device.parentBasestation?.deviceUpdateFailedState?.isMandatoryUpdate == true

        // Both branches use FirmwareUpdateFailureScenario. Only the presence of the callbacks
        // differs between them.
        return if (isUpdateMandatory) {
            NonCriticalMessageScenarioModel(
                scenario = FirmwareUpdateFailureScenario,
                deviceName = device.deviceName,
                deviceUniqueId = device.uniqueId,
                actionCallback = {
                    if (device.deviceUpdateFailedState != null) {
                        // The camera's own failed state takes priority. Example: the camera state
                        // is present but optional and the basestation state is mandatory.
                        // isUpdateMandatory is then true, yet the action still sends
                        // UPDATE_CAMERA.
                        actionsProcessor?.processAction(Action.UPDATE_CAMERA, device)
                    } else if (device.parentBasestation.deviceUpdateFailedState != null) {
                        // The basestation update is requested only when the camera has no failed
                        // state. If both states are null by the time the action runs, it does
                        // nothing.
                        actionsProcessor?.processAction(Action.UPDATE_BASESTATION, device)
                    }
                },
                dismissCallback = null,
            )
        } else {
            // Optional failure. The dismiss clears a failed state on the device objects and then
            // refreshes; no update action is offered.
            NonCriticalMessageScenarioModel(
                scenario = FirmwareUpdateFailureScenario,
                deviceName = device.deviceName,
                deviceUniqueId = device.uniqueId,
                actionCallback = null,
                dismissCallback = {
                    when {
                        // Each dismiss clears only one state, and the camera's comes first. The
                        // basestation's state is cleared by a later dismiss, once the camera's is
                        // already null.
                        device.deviceUpdateFailedState != null -> device.deviceUpdateFailedState =
                            null
                        // This assignment writes to the parent basestation object reached through
                        // the camera, not to the camera.
                        device.parentBasestation.deviceUpdateFailedState != null -> device.parentBasestation.deviceUpdateFailedState =
                            null
                    }
                    refresh?.invoke(PrivacyShieldOpenDueToCvrScenario)
                },
            )
        }
    }

    /**
     * Action-only. It sends UPDATE_BASESTATION with the camera itself as the device argument.
     */
    private fun createBasestationUpdateRequiredScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = BasestationUpdateRequiredScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = {
                actionsProcessor?.processAction(
                    Action.UPDATE_BASESTATION,
                    device,
                )
            },
            dismissCallback = null,
        )
    }

    /**
     * Action-only. It sends UPDATE_CAMERA for this camera and offers no dismiss.
     */
    private fun createCameraUpdateRequiredScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = CameraUpdateRequiredScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = { actionsProcessor?.processAction(Action.UPDATE_CAMERA, device) },
            dismissCallback = null,
        )
    }

    /**
     * Informational only. Unlike CameraUpdateRequiredScenario, no update action is offered here.
     */
    private fun createCameraUpdateRequiredTooLowBatteryScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = CameraUpdateRequiredTooLowBatteryScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = null,
            dismissCallback = null,
        )
    }

    /**
     * The action shows the LIGHT_DISABLED article. There is no dismiss.
     */
    private fun createChargingCameraAndLightDisabledScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = ChargingCameraAndLightDisabledScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = { articleDisplayer?.showArticle(KbArticle.LIGHT_DISABLED) },
            dismissCallback = null,
        )
    }

    /**
     * Informational only, with neither callback set.
     */
    private fun createChargerConnectedAndNoBatteryScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = ChargerConnectedAndNoBatteryScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = null,
            dismissCallback = null,
        )
    }

    /**
     * Informational only, with neither callback set.
     */
    private fun createPrivacyActiveScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = PrivacyActiveScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = null,
            dismissCallback = null,
        )
    }

    /**
     * Shared by both offline scenarios. The action reads the camera's deviceType when invoked and
     * opens the offline article for that type. A null deviceType makes the action a no-op.
     */
    private fun createCameraOfflineScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = CameraOfflineScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = {
                device.deviceType?.let { deviceType ->
                    articleDisplayer?.showOfflineArticle(deviceType)
                }
            },
            dismissCallback = null,
        )
    }
}

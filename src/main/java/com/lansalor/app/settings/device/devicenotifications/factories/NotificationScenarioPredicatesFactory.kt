package com.lansalor.app.settings.device.devicenotifications.factories

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.settings.device.devicenotifications.predicates.ActivityZoneReadjustmentRequiredPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraActivityZonesEmptyPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraArloMobileThresholdNotificationDismissedPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraBasestationRestrictedPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraBuildInBasestationPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraChargerConnectedAndNoBatteryPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraChargerIncorrectForCvrPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraChargerTechNonePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraChargerTechSolarPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraChargingAndLightChargingDisabledPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraChargingPausedColdPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraChargingPausedHotPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraConnectedSecureLinkDisconnectedPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraConnectingPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraCvrDisabledDueToWrongChangerPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraDeactivatedPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraDeactivatedServicePlanUpgradeRequiredPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraEnforceOnboardingQuotaInactivePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraFirmwareUpdateFailurePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraHasPrivacyShutterPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraInRestrictedModePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraMobilePlanPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraMobileThreshold75Predicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraMobileThreshold90Predicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraMobileThresholdReachedPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraOnlinePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraParenBaseStationOfflinePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraParenBaseStationUpdateRequiredPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraParenBaseStationUpdatingPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraPrivacyActivePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraPrivacyShutterClosePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraRestrictedPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraResyncPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraSetupActivePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraShutdownColdPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraShutdownHotPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraTooLowBatteryPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraUpdatingPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraUrgentUpdateRequiredPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraUsingCloudActivityZonesPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraWrongChargerPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceApModePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceArloRfSupportedPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceBatteryCriticalPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceBatteryLowPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceChargingStateVisiblePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceDisabledDueToHighTemperaturePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceHasHardwareActivityZonesSupportPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceHasWiredPowerOnlyPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsChimePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsRoadRunnerApPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsSecurityHubPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsSecuritySensorPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsSparrowPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsVideoDoorbellWireFreePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsVideoFloodlightPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceNoSimInsertedPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceOfflinePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceOnboardedButNotConnectedWithLtePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceOnboardedWithLtePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceOnboardedWithWiFiPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceOnboardedWithoutWiFiPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceParentBaseStationNoSdStorageAvailablePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceParentBaseStationSdCannotBeUsedPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceParentBaseStationSdCorruptedPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceParentBaseStationSdInsufficientSpacePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceParentBaseStationSdOverwriteDisabledPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceRestrictedPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceSetupActivePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceUpdateAvailablePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DismissInsufficientSpaceSdMessagePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DismissIsLteActivatedMessagePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DismissIsLteNotConnectedWithoutWifiOnboardedMessagePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DismissIsLtePendingActivationMessagePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DismissIsNoSimInsertedMessagePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DismissSdCannotBeUsedMessagePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DismissSdCorruptedMessagePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DismissSimInsertedWithDeviceRestrictedModeMessagePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.GatewayDeviceOnlinePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.LteCameraPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.SecurityHubConnectedPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.SecurityHubConnectingPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.SecurityHubNoSimInsertedPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.SecurityHubSignalStrenghMoreThanZeroPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.SecurityHubSimActivatedPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.SecurityHubSimPendingActivationPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.SecurityHubStandByPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.SecurityHubUpdatingPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.SensorSetupActivePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.UserOwnedDevicePredicate
import com.lansalor.app.utils.preferences.module.DeviceFlagStorageRepository
import com.lansalor.device.zones.domain.interactors.GetActivityZonesInteractor
import com.lansalor.devices.DeviceUtils
import com.lansalor.locations.data.repo.UserLocationsRepository

/**
 * Builds each notification-scenario predicate with the collaborators it needs, so callers never
 * wire DeviceUtils, repositories or the interactor themselves. There is one getter per predicate
 * type, which keeps the function count past the static-analysis limit that the suppression
 * silences. Every getter constructs a new instance on each call, and nothing is cached or shared
 * between calls.
 */
@Suppress("TooManyFunctions")
class NotificationScenarioPredicatesFactory(
    private val deviceUtils: DeviceUtils,
    private val arloSmartModel: ArloSmartModel?,
    private val getActivityZonesInteractor: GetActivityZonesInteractor,
    private val userLocationRepository: UserLocationsRepository,
    private val servicePlanRepository: ServicePlanRepository,
    private val localDeviceFlagStorageRepository: DeviceFlagStorageRepository
) {
    /**
     * arloSmartModel is nullable and is handed over unchecked. A factory built without it still
     * produces this predicate, and that predicate alone has to deal with the null.
     */
    fun getActivityZoneReadjustmentRequiredPredicate(): ActivityZoneReadjustmentRequiredPredicate {
        return ActivityZoneReadjustmentRequiredPredicate(arloSmartModel)
    }

    /**
     * This is the only predicate here that receives GetActivityZonesInteractor, alongside
     * DeviceUtils.
     */
    fun getCameraActivityZonesEmptyPredicate(): CameraActivityZonesEmptyPredicate {
        return CameraActivityZonesEmptyPredicate(deviceUtils, getActivityZonesInteractor)
    }

    fun getCameraArloMobileThresholdNotificationDismissedPredicate(): CameraArloMobileThresholdNotificationDismissedPredicate {
        return CameraArloMobileThresholdNotificationDismissedPredicate(deviceUtils)
    }

    fun getCameraBasestationRestrictedPredicate(): CameraBasestationRestrictedPredicate {
        return CameraBasestationRestrictedPredicate(deviceUtils)
    }

    fun getDeviceBatteryLowPredicate(): DeviceBatteryLowPredicate {
        return DeviceBatteryLowPredicate(deviceUtils)
    }

    fun getDeviceBatteryCriticalPredicate(): DeviceBatteryCriticalPredicate {
        return DeviceBatteryCriticalPredicate(deviceUtils)
    }

    /**
     * Constructed with no collaborators from this factory, like the other no-argument getters
     * below.
     */
    fun getCameraBuildInBasestationPredicate(): CameraBuildInBasestationPredicate {
        return CameraBuildInBasestationPredicate()
    }

    fun getCameraChargerConnectedAndNoBatteryPredicate(): CameraChargerConnectedAndNoBatteryPredicate {
        return CameraChargerConnectedAndNoBatteryPredicate(deviceUtils)
    }

    fun getCameraChargerIncorrectForCvrPredicate(): CameraChargerIncorrectForCvrPredicate {
        return CameraChargerIncorrectForCvrPredicate(deviceUtils)
    }

    fun getCameraChargerTechNonePredicate(): CameraChargerTechNonePredicate {
        return CameraChargerTechNonePredicate(deviceUtils)
    }

    fun getCameraChargerTechSolarPredicate(): CameraChargerTechSolarPredicate {
        return CameraChargerTechSolarPredicate(deviceUtils)
    }

    fun getCameraChargingAndLightChargingDisabledPredicate(): CameraChargingAndLightChargingDisabledPredicate {
        return CameraChargingAndLightChargingDisabledPredicate(deviceUtils)
    }

    fun getCameraChargingPausedColdPredicate(): CameraChargingPausedColdPredicate {
        return CameraChargingPausedColdPredicate(deviceUtils)
    }

    fun getCameraChargingPausedHotPredicate(): CameraChargingPausedHotPredicate {
        return CameraChargingPausedHotPredicate(deviceUtils)
    }

    fun getCameraConnectedSecureLinkDisconnectedPredicate(): CameraConnectedSecureLinkDisconnectedPredicate {
        return CameraConnectedSecureLinkDisconnectedPredicate(deviceUtils)
    }

    fun getCameraConnectingPredicate(): CameraConnectingPredicate {
        return CameraConnectingPredicate(deviceUtils)
    }

    fun getCameraCvrDisabledDueToWrongChangerPredicate(): CameraCvrDisabledDueToWrongChangerPredicate {
        return CameraCvrDisabledDueToWrongChangerPredicate(deviceUtils)
    }

    /**
     * This getter and the service-plan-upgrade variant below take the same three collaborators in
     * the same order: location repository, service plan repository, DeviceUtils. Keep the two in
     * step if either constructor changes.
     */
    fun getCameraDeactivatedPredicate(): CameraDeactivatedPredicate {
        return CameraDeactivatedPredicate(userLocationRepository, servicePlanRepository, deviceUtils)
    }

    /**
     * Same dependency set as getCameraDeactivatedPredicate.
     */
    fun getCameraDeactivatedServicePlanUpgradeRequiredPredicate(): CameraDeactivatedServicePlanUpgradeRequiredPredicate {
        return CameraDeactivatedServicePlanUpgradeRequiredPredicate(
            userLocationRepository,
            servicePlanRepository,
            deviceUtils
        )
    }

    fun getCameraEnforceOnboardingQuotaInactivePredicate(): CameraEnforceOnboardingQuotaInactivePredicate {
        return CameraEnforceOnboardingQuotaInactivePredicate(deviceUtils)
    }

    /**
     * Takes no DeviceUtils, unlike most camera predicates in this factory.
     */
    fun getCameraFirmwareUpdateFailurePredicate(): CameraFirmwareUpdateFailurePredicate {
        return CameraFirmwareUpdateFailurePredicate()
    }

    fun getCameraHasPrivacyShutterPredicate(): CameraHasPrivacyShutterPredicate {
        return CameraHasPrivacyShutterPredicate(deviceUtils)
    }

    fun getCameraInRestrictedModePredicate(): CameraInRestrictedModePredicate {
        return CameraInRestrictedModePredicate(deviceUtils)
    }

    fun getCameraMobilePlanPredicate(): CameraMobilePlanPredicate {
        return CameraMobilePlanPredicate(deviceUtils)
    }

    fun getCameraMobileThreshold75Predicate(): CameraMobileThreshold75Predicate {
        return CameraMobileThreshold75Predicate(deviceUtils)
    }

    fun getCameraMobileThreshold90Predicate(): CameraMobileThreshold90Predicate {
        return CameraMobileThreshold90Predicate(deviceUtils)
    }

    fun getCameraMobileThresholdReachedPredicate(): CameraMobileThresholdReachedPredicate {
        return CameraMobileThresholdReachedPredicate(deviceUtils)
    }

    /**
     * The LTE/Wi-Fi onboarding predicates in this group are built without any of the factory's
     * dependencies.
     */
    fun getDeviceOnboardedButNotConnectedWithLtePredicate(): DeviceOnboardedButNotConnectedWithLtePredicate {
        return DeviceOnboardedButNotConnectedWithLtePredicate()
    }

    fun getDeviceOnboardedWithLtePredicate(): DeviceOnboardedWithLtePredicate {
        return DeviceOnboardedWithLtePredicate()
    }

    /**
     * The name says Camera, but the returned type is DeviceOnboardedWithoutWiFiPredicate. Because
     * the return type is inferred from the expression body, swapping the constructed class here
     * also changes this method's public signature.
     */
    fun getCameraOnboardedWithoutWiFiPredicate() = DeviceOnboardedWithoutWiFiPredicate()

    fun getDeviceOnboardedWithWiFiPredicate(): DeviceOnboardedWithWiFiPredicate {
        return DeviceOnboardedWithWiFiPredicate()
    }

    fun getCameraOnlinePredicate(): CameraOnlinePredicate {
        return CameraOnlinePredicate(deviceUtils)
    }

    fun getCameraParenBaseStationOfflinePredicate(): CameraParenBaseStationOfflinePredicate {
        return CameraParenBaseStationOfflinePredicate(deviceUtils)
    }

    fun getCameraParenBaseStationUpdateRequiredPredicate(): CameraParenBaseStationUpdateRequiredPredicate {
        return CameraParenBaseStationUpdateRequiredPredicate(deviceUtils)
    }

    fun getCameraParenBaseStationUpdatingPredicate(): CameraParenBaseStationUpdatingPredicate {
        return CameraParenBaseStationUpdatingPredicate(deviceUtils)
    }

    fun getCameraPrivacyActivePredicate(): CameraPrivacyActivePredicate {
        return CameraPrivacyActivePredicate(deviceUtils)
    }

    fun getCameraPrivacyShutterClosePredicate(): CameraPrivacyShutterClosePredicate {
        return CameraPrivacyShutterClosePredicate(deviceUtils)
    }

    fun getCameraRestrictedPredicate(): CameraRestrictedPredicate {
        return CameraRestrictedPredicate(deviceUtils)
    }

    fun getCameraResyncPredicate(): CameraResyncPredicate {
        return CameraResyncPredicate(deviceUtils)
    }

    fun getCameraSetupActivePredicate(): CameraSetupActivePredicate {
        return CameraSetupActivePredicate(deviceUtils)
    }

    fun getCameraShutdownColdPredicate(): CameraShutdownColdPredicate {
        return CameraShutdownColdPredicate(deviceUtils)
    }

    fun getCameraShutdownHotPredicate(): CameraShutdownHotPredicate {
        return CameraShutdownHotPredicate(deviceUtils)
    }

    fun getCameraTooLowBatteryPredicate(): CameraTooLowBatteryPredicate {
        return CameraTooLowBatteryPredicate(deviceUtils)
    }

    fun getCameraUpdatingPredicate(): CameraUpdatingPredicate {
        return CameraUpdatingPredicate(deviceUtils)
    }

    fun getCameraUrgentUpdateRequiredPredicate(): CameraUrgentUpdateRequiredPredicate {
        return CameraUrgentUpdateRequiredPredicate(deviceUtils)
    }

    fun getCameraUsingCloudActivityZonesPredicate(): CameraUsingCloudActivityZonesPredicate {
        return CameraUsingCloudActivityZonesPredicate(deviceUtils)
    }

    fun getCameraWrongChargerPredicate(): CameraWrongChargerPredicate {
        return CameraWrongChargerPredicate(deviceUtils)
    }

    /**
     * From here through getDeviceNoSimInsertedPredicate, most device-type and capability
     * predicates are created with no constructor arguments.
     */
    fun getDeviceApModePredicate(): DeviceApModePredicate {
        return DeviceApModePredicate()
    }

    fun getDeviceArloRfSupportedPredicate(): DeviceArloRfSupportedPredicate {
        return DeviceArloRfSupportedPredicate()
    }

    fun getDeviceChargingStateVisiblePredicate(): DeviceChargingStateVisiblePredicate {
        return DeviceChargingStateVisiblePredicate()
    }

    /**
     * DeviceDisabledDueToHighTemperaturePredicate needs DeviceUtils, while the other Device*
     * capability predicates around it do not.
     */
    fun getDeviceDisabledDueToHighTemperaturePredicate(): DeviceDisabledDueToHighTemperaturePredicate {
        return DeviceDisabledDueToHighTemperaturePredicate(deviceUtils)
    }

    fun getDeviceHasHardwareActivityZonesSupportPredicate(): DeviceHasHardwareActivityZonesSupportPredicate {
        return DeviceHasHardwareActivityZonesSupportPredicate()
    }

    fun getDeviceHasWiredPowerOnlyPredicate(): DeviceHasWiredPowerOnlyPredicate {
        return DeviceHasWiredPowerOnlyPredicate()
    }

    fun getDeviceIsCameraPredicate(): DeviceIsCameraPredicate {
        return DeviceIsCameraPredicate()
    }

    fun getDeviceIsChimePredicate(): DeviceIsChimePredicate {
        return DeviceIsChimePredicate()
    }

    fun getDeviceIsRoadRunnerApPredicate(): DeviceIsRoadRunnerApPredicate {
        return DeviceIsRoadRunnerApPredicate()
    }

    fun getDeviceIsSecurityHubPredicate(): DeviceIsSecurityHubPredicate {
        return DeviceIsSecurityHubPredicate()
    }

    fun getDeviceIsSecuritySensorPredicate(): DeviceIsSecuritySensorPredicate {
        return DeviceIsSecuritySensorPredicate()
    }

    fun getDeviceIsSparrowPredicate(): DeviceIsSparrowPredicate {
        return DeviceIsSparrowPredicate()
    }

    fun getDeviceIsVideoDoorbellWireFreePredicate(): DeviceIsVideoDoorbellWireFreePredicate {
        return DeviceIsVideoDoorbellWireFreePredicate()
    }

    fun getDeviceIsVideoFloodlightPredicate(): DeviceIsVideoFloodlightPredicate {
        return DeviceIsVideoFloodlightPredicate()
    }

    fun getDeviceNoSimInsertedPredicate(): DeviceNoSimInsertedPredicate {
        return DeviceNoSimInsertedPredicate()
    }

    /**
     * DeviceOfflinePredicate receives DeviceUtils, unlike the no-argument Device* type checks
     * above.
     */
    fun getDeviceOfflinePredicate(): DeviceOfflinePredicate {
        return DeviceOfflinePredicate(deviceUtils)
    }

    /**
     * The parent-base-station SD predicates all receive only DeviceUtils.
     */
    fun getDeviceParentBaseStationNoSdStorageAvailablePredicate(): DeviceParentBaseStationNoSdStorageAvailablePredicate {
        return DeviceParentBaseStationNoSdStorageAvailablePredicate(deviceUtils)
    }

    fun getDeviceParentBaseStationSdCannotBeUsedPredicate(): DeviceParentBaseStationSdCannotBeUsedPredicate {
        return DeviceParentBaseStationSdCannotBeUsedPredicate(deviceUtils)
    }

    fun getDeviceParentBaseStationSdCorruptedPredicate(): DeviceParentBaseStationSdCorruptedPredicate {
        return DeviceParentBaseStationSdCorruptedPredicate(deviceUtils)
    }

    fun getDeviceParentBaseStationSdInsufficientSpacePredicate(): DeviceParentBaseStationSdInsufficientSpacePredicate {
        return DeviceParentBaseStationSdInsufficientSpacePredicate(deviceUtils)
    }

    fun getDeviceParentBaseStationSdOverwriteDisabledPredicate(): DeviceParentBaseStationSdOverwriteDisabledPredicate {
        return DeviceParentBaseStationSdOverwriteDisabledPredicate(deviceUtils)
    }

    /**
     * Built with no collaborators, unlike CameraRestrictedPredicate and
     * CameraBasestationRestrictedPredicate, which both receive DeviceUtils.
     */
    fun getDeviceRestrictedPredicate(): DeviceRestrictedPredicate {
        return DeviceRestrictedPredicate()
    }

    fun getDeviceSetupActivePredicate(): DeviceSetupActivePredicate {
        return DeviceSetupActivePredicate()
    }

    fun getDeviceUpdateAvailablePredicate(): DeviceUpdateAvailablePredicate {
        return DeviceUpdateAvailablePredicate()
    }

    /**
     * The Dismiss* predicates get only the local device flag storage and no DeviceUtils. Whether a
     * message counts as dismissed therefore comes from locally stored flags, not from device
     * state.
     */
    fun getDismissInsufficientSpaceSdMessagePredicate(): DismissInsufficientSpaceSdMessagePredicate {
        return DismissInsufficientSpaceSdMessagePredicate(localDeviceFlagStorageRepository)
    }

    fun getDismissIsLteActivatedMessagePredicate(): DismissIsLteActivatedMessagePredicate {
        return DismissIsLteActivatedMessagePredicate(localDeviceFlagStorageRepository)
    }

    fun getDismissIsLteNotConnectedWithoutWifiOnboardedMessagePredicate(): DismissIsLteNotConnectedWithoutWifiOnboardedMessagePredicate {
        return DismissIsLteNotConnectedWithoutWifiOnboardedMessagePredicate(localDeviceFlagStorageRepository)
    }

    fun getDismissIsLtePendingActivationMessagePredicate(): DismissIsLtePendingActivationMessagePredicate {
        return DismissIsLtePendingActivationMessagePredicate(localDeviceFlagStorageRepository)
    }

    fun getDismissIsNoSimInsertedMessagePredicate(): DismissIsNoSimInsertedMessagePredicate {
        return DismissIsNoSimInsertedMessagePredicate(localDeviceFlagStorageRepository)
    }

    fun getDismissSdCannotBeUsedMessagePredicate(): DismissSdCannotBeUsedMessagePredicate {
        return DismissSdCannotBeUsedMessagePredicate(localDeviceFlagStorageRepository)
    }

    fun getDismissSdCorruptedMessagePredicate(): DismissSdCorruptedMessagePredicate {
        return DismissSdCorruptedMessagePredicate(localDeviceFlagStorageRepository)
    }

    fun getDismissSimInsertedWithDeviceRestrictedModeMessagePredicate(): DismissSimInsertedWithDeviceRestrictedModeMessagePredicate {
        return DismissSimInsertedWithDeviceRestrictedModeMessagePredicate(localDeviceFlagStorageRepository)
    }

    /**
     * Apart from UserOwnedDevicePredicate, the remaining gateway, LTE, security-hub and sensor
     * predicates all receive only DeviceUtils.
     */
    fun getGatewayDeviceOnlinePredicate(): GatewayDeviceOnlinePredicate {
        return GatewayDeviceOnlinePredicate(deviceUtils)
    }

    fun getLteCameraPredicate(): LteCameraPredicate {
        return LteCameraPredicate(deviceUtils)
    }

    fun getSecurityHubConnectedPredicate(): SecurityHubConnectedPredicate {
        return SecurityHubConnectedPredicate(deviceUtils)
    }

    fun getSecurityHubConnectingPredicate(): SecurityHubConnectingPredicate {
        return SecurityHubConnectingPredicate(deviceUtils)
    }

    fun getSecurityHubNoSimInsertedPredicate(): SecurityHubNoSimInsertedPredicate {
        return SecurityHubNoSimInsertedPredicate(deviceUtils)
    }

    fun getSecurityHubSignalStrenghMoreThanZeroPredicate(): SecurityHubSignalStrenghMoreThanZeroPredicate {
        return SecurityHubSignalStrenghMoreThanZeroPredicate(deviceUtils)
    }

    fun getSecurityHubSimActivatedPredicate(): SecurityHubSimActivatedPredicate {
        return SecurityHubSimActivatedPredicate(deviceUtils)
    }

    fun getSecurityHubSimPendingActivationPredicate(): SecurityHubSimPendingActivationPredicate {
        return SecurityHubSimPendingActivationPredicate(deviceUtils)
    }

    fun getSecurityHubStandByPredicate(): SecurityHubStandByPredicate {
        return SecurityHubStandByPredicate(deviceUtils)
    }

    fun getSecurityHubUpdatingPredicate(): SecurityHubUpdatingPredicate {
        return SecurityHubUpdatingPredicate(deviceUtils)
    }

    fun getSensorSetupActivePredicate(): SensorSetupActivePredicate {
        return SensorSetupActivePredicate(deviceUtils)
    }

    /**
     * Built with no collaborators from this factory.
     */
    fun getUserOwnedDevicePredicate(): UserOwnedDevicePredicate {
        return UserOwnedDevicePredicate()
    }
}

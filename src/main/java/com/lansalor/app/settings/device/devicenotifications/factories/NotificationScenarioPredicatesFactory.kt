/*
 * Builds the predicate objects that device-notification scenarios test against, passing each one
 * whichever of the six constructor dependencies it needs. Every property has a custom getter and
 * no backing field, so nothing is cached. Each read constructs a new predicate, and two reads of
 * the same property return distinct objects. The dependencies are fixed at construction, and the
 * same references go to every predicate built from them, so most predicates here share one
 * deviceUtils. Properties can be read in any order and any number of times; no call needs to come
 * first.
 */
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
 * Holds six read-only dependencies for its whole lifetime and never reassigns them. arloSmartModel
 * is the only nullable one, and exactly one predicate receives it. getActivityZonesInteractor also
 * reaches just one predicate. The location and service-plan repositories reach only the two
 * deactivation predicates, and localDeviceFlagStorageRepository reaches only the eight Dismiss
 * predicates. The suppression silences a static-analysis rule on the number of functions per
 * class, because each custom getter below counts toward it.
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
     * arloSmartModel is passed on unchanged, so a factory built with null hands null to this
     * predicate; this getter does no null check, and any handling of that case is up to the
     * predicate.
     */
    val activityZoneReadjustmentRequiredPredicate: ActivityZoneReadjustmentRequiredPredicate get() {
        return ActivityZoneReadjustmentRequiredPredicate(arloSmartModel)
    }

    /**
     * This is the only place getActivityZonesInteractor is used. It goes in second, after
     * deviceUtils, and every read pairs a new predicate with the same two dependency objects.
     */
    val cameraActivityZonesEmptyPredicate: CameraActivityZonesEmptyPredicate get() {
        return CameraActivityZonesEmptyPredicate(deviceUtils, getActivityZonesInteractor)
    }

    /**
     * Built from deviceUtils alone. A caller that needs the same instance twice must keep the
     * first reference, because the next read allocates again.
     */
    val cameraArloMobileThresholdNotificationDismissedPredicate: CameraArloMobileThresholdNotificationDismissedPredicate get() {
        return CameraArloMobileThresholdNotificationDismissedPredicate(deviceUtils)
    }

    /**
     * Follows the same pattern as every deviceUtils-only predicate in this class: a fresh object
     * per read, wrapped around the shared deviceUtils.
     */
    val cameraBasestationRestrictedPredicate: CameraBasestationRestrictedPredicate get() {
        return CameraBasestationRestrictedPredicate(deviceUtils)
    }

    /**
     * The low-battery and critical-battery predicates are separate types built identically from
     * deviceUtils. No battery level or limit is passed from here, so any threshold lives in the
     * predicate types, not in this factory.
     */
    val deviceBatteryLowPredicate: DeviceBatteryLowPredicate get() {
        return DeviceBatteryLowPredicate(deviceUtils)
    }

    val deviceBatteryCriticalPredicate: DeviceBatteryCriticalPredicate get() {
        return DeviceBatteryCriticalPredicate(deviceUtils)
    }

    /**
     * Takes no constructor arguments, so none of the factory's dependencies reaches it; building
     * it needs nothing this factory holds.
     */
    val cameraBuildInBasestationPredicate: CameraBuildInBasestationPredicate get() {
        return CameraBuildInBasestationPredicate()
    }

    /**
     * Receives only deviceUtils, so nothing else the factory holds reaches it.
     */
    val cameraChargerConnectedAndNoBatteryPredicate: CameraChargerConnectedAndNoBatteryPredicate get() {
        return CameraChargerConnectedAndNoBatteryPredicate(deviceUtils)
    }

    /**
     * Built like the other charger predicates around it: deviceUtils as the single argument and a
     * new object on each read.
     */
    val cameraChargerIncorrectForCvrPredicate: CameraChargerIncorrectForCvrPredicate get() {
        return CameraChargerIncorrectForCvrPredicate(deviceUtils)
    }

    /**
     * The two charger-tech predicates, None and Solar, are distinct types. Each gets deviceUtils
     * and no value naming a charger kind, so the kind is fixed by which property is read.
     */
    val cameraChargerTechNonePredicate: CameraChargerTechNonePredicate get() {
        return CameraChargerTechNonePredicate(deviceUtils)
    }

    val cameraChargerTechSolarPredicate: CameraChargerTechSolarPredicate get() {
        return CameraChargerTechSolarPredicate(deviceUtils)
    }

    /**
     * Built from deviceUtils only; the factory supplies no charging flags of its own.
     */
    val cameraChargingAndLightChargingDisabledPredicate: CameraChargingAndLightChargingDisabledPredicate get() {
        return CameraChargingAndLightChargingDisabledPredicate(deviceUtils)
    }

    /**
     * The cold and hot charging-pause predicates share one constructor shape, with deviceUtils
     * only. Swapping the two property reads swaps which condition a scenario tests, with no
     * compile error to catch it.
     */
    val cameraChargingPausedColdPredicate: CameraChargingPausedColdPredicate get() {
        return CameraChargingPausedColdPredicate(deviceUtils)
    }

    val cameraChargingPausedHotPredicate: CameraChargingPausedHotPredicate get() {
        return CameraChargingPausedHotPredicate(deviceUtils)
    }

    /**
     * Takes deviceUtils only; each read returns an independent instance.
     */
    val cameraConnectedSecureLinkDisconnectedPredicate: CameraConnectedSecureLinkDisconnectedPredicate get() {
        return CameraConnectedSecureLinkDisconnectedPredicate(deviceUtils)
    }

    /**
     * Built the same way as cameraOnlinePredicate, from deviceUtils, but as a separate type. The
     * two reads give unrelated objects that share only the deviceUtils reference.
     */
    val cameraConnectingPredicate: CameraConnectingPredicate get() {
        return CameraConnectingPredicate(deviceUtils)
    }

    /**
     * Receives deviceUtils alone. Its name is kept exactly as the type declares it, so a rename
     * has to change both the import and this getter.
     */
    val cameraCvrDisabledDueToWrongChangerPredicate: CameraCvrDisabledDueToWrongChangerPredicate get() {
        return CameraCvrDisabledDueToWrongChangerPredicate(deviceUtils)
    }

    /**
     * Takes userLocationRepository, servicePlanRepository and deviceUtils, in that order. The
     * three have different declared types, so a reordered call fails to compile rather than
     * passing the wrong dependency.
     */
    val cameraDeactivatedPredicate: CameraDeactivatedPredicate get() {
        return CameraDeactivatedPredicate(userLocationRepository, servicePlanRepository, deviceUtils)
    }

    /**
     * Gets the same three dependencies in the same order as cameraDeactivatedPredicate, so both
     * deactivation predicates see the same location and service-plan repositories.
     */
    val cameraDeactivatedServicePlanUpgradeRequiredPredicate: CameraDeactivatedServicePlanUpgradeRequiredPredicate get() {
        return CameraDeactivatedServicePlanUpgradeRequiredPredicate(
            userLocationRepository,
            servicePlanRepository,
            deviceUtils
        )
    }

    /**
     * Built from deviceUtils only; no quota value is supplied by the factory.
     */
    val cameraEnforceOnboardingQuotaInactivePredicate: CameraEnforceOnboardingQuotaInactivePredicate get() {
        return CameraEnforceOnboardingQuotaInactivePredicate(deviceUtils)
    }

    /**
     * Takes no constructor arguments, even though most camera predicates here take deviceUtils;
     * any data it uses has to come from somewhere other than this factory's constructor.
     */
    val cameraFirmwareUpdateFailurePredicate: CameraFirmwareUpdateFailurePredicate get() {
        return CameraFirmwareUpdateFailurePredicate()
    }

    /**
     * Built from deviceUtils. Like cameraPrivacyShutterClosePredicate it is a separate type, so
     * each property must be read on its own.
     */
    val cameraHasPrivacyShutterPredicate: CameraHasPrivacyShutterPredicate get() {
        return CameraHasPrivacyShutterPredicate(deviceUtils)
    }

    /**
     * Receives deviceUtils only. cameraRestrictedPredicate, cameraBasestationRestrictedPredicate
     * and deviceRestrictedPredicate are distinct types, and the last of these takes no arguments
     * at all.
     */
    val cameraInRestrictedModePredicate: CameraInRestrictedModePredicate get() {
        return CameraInRestrictedModePredicate(deviceUtils)
    }

    /**
     * Takes deviceUtils alone; each access is a new allocation.
     */
    val cameraMobilePlanPredicate: CameraMobilePlanPredicate get() {
        return CameraMobilePlanPredicate(deviceUtils)
    }

    /**
     * The 75, 90 and reached threshold predicates are three distinct types, each built only from
     * deviceUtils. The numbers appear only in the type names; no threshold value is passed from
     * here.
     */
    val cameraMobileThreshold75Predicate: CameraMobileThreshold75Predicate get() {
        return CameraMobileThreshold75Predicate(deviceUtils)
    }

    val cameraMobileThreshold90Predicate: CameraMobileThreshold90Predicate get() {
        return CameraMobileThreshold90Predicate(deviceUtils)
    }

    val cameraMobileThresholdReachedPredicate: CameraMobileThresholdReachedPredicate get() {
        return CameraMobileThresholdReachedPredicate(deviceUtils)
    }

    /**
     * Takes no arguments. The four onboarding predicates that follow are all argument-free, so
     * none of them can depend on the factory's repositories.
     */
    val deviceOnboardedButNotConnectedWithLtePredicate: DeviceOnboardedButNotConnectedWithLtePredicate get() {
        return DeviceOnboardedButNotConnectedWithLtePredicate()
    }

    val deviceOnboardedWithLtePredicate: DeviceOnboardedWithLtePredicate get() {
        return DeviceOnboardedWithLtePredicate()
    }

    /**
     * Unlike its neighbours, this property has no declared type; its type is inferred from the
     * expression body as DeviceOnboardedWithoutWiFiPredicate. Changing the constructor call here
     * therefore changes the property's public type too. The expression body is still a getter, so
     * it allocates on every read.
     */
    val cameraOnboardedWithoutWiFiPredicate get() = DeviceOnboardedWithoutWiFiPredicate()

    /**
     * Argument-free, like the other onboarding predicates above.
     */
    val deviceOnboardedWithWiFiPredicate: DeviceOnboardedWithWiFiPredicate get() {
        return DeviceOnboardedWithWiFiPredicate()
    }

    /**
     * Built from deviceUtils. For example, comparing cameraOnlinePredicate with
     * cameraOnlinePredicate by identity gives false, because each read constructs a new object.
     */
    val cameraOnlinePredicate: CameraOnlinePredicate get() {
        return CameraOnlinePredicate(deviceUtils)
    }

    /**
     * The three Paren base-station predicates, Offline, UpdateRequired and Updating, each take
     * only deviceUtils and are separate types.
     */
    val cameraParenBaseStationOfflinePredicate: CameraParenBaseStationOfflinePredicate get() {
        return CameraParenBaseStationOfflinePredicate(deviceUtils)
    }

    val cameraParenBaseStationUpdateRequiredPredicate: CameraParenBaseStationUpdateRequiredPredicate get() {
        return CameraParenBaseStationUpdateRequiredPredicate(deviceUtils)
    }

    val cameraParenBaseStationUpdatingPredicate: CameraParenBaseStationUpdatingPredicate get() {
        return CameraParenBaseStationUpdatingPredicate(deviceUtils)
    }

    /**
     * Built from deviceUtils only; it is distinct from cameraPrivacyShutterClosePredicate below,
     * although both take the same single argument.
     */
    val cameraPrivacyActivePredicate: CameraPrivacyActivePredicate get() {
        return CameraPrivacyActivePredicate(deviceUtils)
    }

    val cameraPrivacyShutterClosePredicate: CameraPrivacyShutterClosePredicate get() {
        return CameraPrivacyShutterClosePredicate(deviceUtils)
    }

    /**
     * Receives deviceUtils alone; it shares no instance with the other restricted predicates.
     */
    val cameraRestrictedPredicate: CameraRestrictedPredicate get() {
        return CameraRestrictedPredicate(deviceUtils)
    }

    /**
     * Takes deviceUtils only; a new object is made per read.
     */
    val cameraResyncPredicate: CameraResyncPredicate get() {
        return CameraResyncPredicate(deviceUtils)
    }

    /**
     * Built with deviceUtils. deviceSetupActivePredicate takes no arguments, and
     * sensorSetupActivePredicate takes deviceUtils as well, so the three setup predicates are not
     * built alike.
     */
    val cameraSetupActivePredicate: CameraSetupActivePredicate get() {
        return CameraSetupActivePredicate(deviceUtils)
    }

    /**
     * The cold and hot shutdown predicates are built identically from deviceUtils; only the type
     * chosen differs.
     */
    val cameraShutdownColdPredicate: CameraShutdownColdPredicate get() {
        return CameraShutdownColdPredicate(deviceUtils)
    }

    val cameraShutdownHotPredicate: CameraShutdownHotPredicate get() {
        return CameraShutdownHotPredicate(deviceUtils)
    }

    /**
     * Receives deviceUtils only. It is a separate type from both device battery predicates above.
     */
    val cameraTooLowBatteryPredicate: CameraTooLowBatteryPredicate get() {
        return CameraTooLowBatteryPredicate(deviceUtils)
    }

    /**
     * Built from deviceUtils. cameraParenBaseStationUpdatingPredicate and
     * securityHubUpdatingPredicate are separate types with the same single argument.
     */
    val cameraUpdatingPredicate: CameraUpdatingPredicate get() {
        return CameraUpdatingPredicate(deviceUtils)
    }

    /**
     * Takes deviceUtils alone; no update metadata is supplied by the factory.
     */
    val cameraUrgentUpdateRequiredPredicate: CameraUrgentUpdateRequiredPredicate get() {
        return CameraUrgentUpdateRequiredPredicate(deviceUtils)
    }

    /**
     * Built from deviceUtils, while cameraActivityZonesEmptyPredicate also gets the activity-zones
     * interactor. This one therefore has no access to that interactor through the factory.
     */
    val cameraUsingCloudActivityZonesPredicate: CameraUsingCloudActivityZonesPredicate get() {
        return CameraUsingCloudActivityZonesPredicate(deviceUtils)
    }

    /**
     * Receives deviceUtils only, like cameraChargerIncorrectForCvrPredicate and the other charger
     * predicates.
     */
    val cameraWrongChargerPredicate: CameraWrongChargerPredicate get() {
        return CameraWrongChargerPredicate(deviceUtils)
    }

    /**
     * Argument-free. Most device-kind and capability predicates from here to
     * deviceIsVideoFloodlightPredicate take no dependencies;
     * deviceDisabledDueToHighTemperaturePredicate is the exception.
     */
    val deviceApModePredicate: DeviceApModePredicate get() {
        return DeviceApModePredicate()
    }

    val deviceArloRfSupportedPredicate: DeviceArloRfSupportedPredicate get() {
        return DeviceArloRfSupportedPredicate()
    }

    val deviceChargingStateVisiblePredicate: DeviceChargingStateVisiblePredicate get() {
        return DeviceChargingStateVisiblePredicate()
    }

    /**
     * This one takes deviceUtils, unlike the argument-free predicates on either side of it.
     */
    val deviceDisabledDueToHighTemperaturePredicate: DeviceDisabledDueToHighTemperaturePredicate get() {
        return DeviceDisabledDueToHighTemperaturePredicate(deviceUtils)
    }

    /**
     * Takes no arguments, unlike cameraUsingCloudActivityZonesPredicate, which takes deviceUtils.
     */
    val deviceHasHardwareActivityZonesSupportPredicate: DeviceHasHardwareActivityZonesSupportPredicate get() {
        return DeviceHasHardwareActivityZonesSupportPredicate()
    }

    val deviceHasWiredPowerOnlyPredicate: DeviceHasWiredPowerOnlyPredicate get() {
        return DeviceHasWiredPowerOnlyPredicate()
    }

    /**
     * The device-kind predicates from here through deviceIsVideoFloodlightPredicate are all
     * argument-free and allocate on each read.
     */
    val deviceIsCameraPredicate: DeviceIsCameraPredicate get() {
        return DeviceIsCameraPredicate()
    }

    val deviceIsChimePredicate: DeviceIsChimePredicate get() {
        return DeviceIsChimePredicate()
    }

    val deviceIsRoadRunnerApPredicate: DeviceIsRoadRunnerApPredicate get() {
        return DeviceIsRoadRunnerApPredicate()
    }

    val deviceIsSecurityHubPredicate: DeviceIsSecurityHubPredicate get() {
        return DeviceIsSecurityHubPredicate()
    }

    val deviceIsSecuritySensorPredicate: DeviceIsSecuritySensorPredicate get() {
        return DeviceIsSecuritySensorPredicate()
    }

    val deviceIsSparrowPredicate: DeviceIsSparrowPredicate get() {
        return DeviceIsSparrowPredicate()
    }

    val deviceIsVideoDoorbellWireFreePredicate: DeviceIsVideoDoorbellWireFreePredicate get() {
        return DeviceIsVideoDoorbellWireFreePredicate()
    }

    val deviceIsVideoFloodlightPredicate: DeviceIsVideoFloodlightPredicate get() {
        return DeviceIsVideoFloodlightPredicate()
    }

    /**
     * Argument-free, whereas securityHubNoSimInsertedPredicate receives deviceUtils; the two are
     * separate types built differently.
     */
    val deviceNoSimInsertedPredicate: DeviceNoSimInsertedPredicate get() {
        return DeviceNoSimInsertedPredicate()
    }

    /**
     * deviceOfflinePredicate needs deviceUtils, while the device-kind checks above take nothing.
     * Giving it a no-argument constructor would require changing this call.
     */
    val deviceOfflinePredicate: DeviceOfflinePredicate get() {
        return DeviceOfflinePredicate(deviceUtils)
    }

    /**
     * The five parent-base-station SD predicates are each built from deviceUtils alone as separate
     * types. A scenario that checks all five creates five objects per evaluation if it reads the
     * properties each time.
     */
    val deviceParentBaseStationNoSdStorageAvailablePredicate: DeviceParentBaseStationNoSdStorageAvailablePredicate get() {
        return DeviceParentBaseStationNoSdStorageAvailablePredicate(deviceUtils)
    }

    val deviceParentBaseStationSdCannotBeUsedPredicate: DeviceParentBaseStationSdCannotBeUsedPredicate get() {
        return DeviceParentBaseStationSdCannotBeUsedPredicate(deviceUtils)
    }

    val deviceParentBaseStationSdCorruptedPredicate: DeviceParentBaseStationSdCorruptedPredicate get() {
        return DeviceParentBaseStationSdCorruptedPredicate(deviceUtils)
    }

    val deviceParentBaseStationSdInsufficientSpacePredicate: DeviceParentBaseStationSdInsufficientSpacePredicate get() {
        return DeviceParentBaseStationSdInsufficientSpacePredicate(deviceUtils)
    }

    val deviceParentBaseStationSdOverwriteDisabledPredicate: DeviceParentBaseStationSdOverwriteDisabledPredicate get() {
        return DeviceParentBaseStationSdOverwriteDisabledPredicate(deviceUtils)
    }

    /**
     * The three device predicates from here to deviceUpdateAvailablePredicate take no arguments
     * and so do not see deviceUtils.
     */
    val deviceRestrictedPredicate: DeviceRestrictedPredicate get() {
        return DeviceRestrictedPredicate()
    }

    val deviceSetupActivePredicate: DeviceSetupActivePredicate get() {
        return DeviceSetupActivePredicate()
    }

    val deviceUpdateAvailablePredicate: DeviceUpdateAvailablePredicate get() {
        return DeviceUpdateAvailablePredicate()
    }

    /**
     * Each Dismiss predicate receives localDeviceFlagStorageRepository and nothing else. All eight
     * share that one repository reference, so any flag they read is read through the same object.
     */
    val dismissInsufficientSpaceSdMessagePredicate: DismissInsufficientSpaceSdMessagePredicate get() {
        return DismissInsufficientSpaceSdMessagePredicate(localDeviceFlagStorageRepository)
    }

    val dismissIsLteActivatedMessagePredicate: DismissIsLteActivatedMessagePredicate get() {
        return DismissIsLteActivatedMessagePredicate(localDeviceFlagStorageRepository)
    }

    /**
     * Same single dependency as the other Dismiss predicates; the long type name appears both as
     * the declared type and as the constructor.
     */
    val dismissIsLteNotConnectedWithoutWifiOnboardedMessagePredicate: DismissIsLteNotConnectedWithoutWifiOnboardedMessagePredicate get() {
        return DismissIsLteNotConnectedWithoutWifiOnboardedMessagePredicate(localDeviceFlagStorageRepository)
    }

    val dismissIsLtePendingActivationMessagePredicate: DismissIsLtePendingActivationMessagePredicate get() {
        return DismissIsLtePendingActivationMessagePredicate(localDeviceFlagStorageRepository)
    }

    /**
     * Built from localDeviceFlagStorageRepository only, while deviceNoSimInsertedPredicate and
     * securityHubNoSimInsertedPredicate are built differently.
     */
    val dismissIsNoSimInsertedMessagePredicate: DismissIsNoSimInsertedMessagePredicate get() {
        return DismissIsNoSimInsertedMessagePredicate(localDeviceFlagStorageRepository)
    }

    val dismissSdCannotBeUsedMessagePredicate: DismissSdCannotBeUsedMessagePredicate get() {
        return DismissSdCannotBeUsedMessagePredicate(localDeviceFlagStorageRepository)
    }

    val dismissSdCorruptedMessagePredicate: DismissSdCorruptedMessagePredicate get() {
        return DismissSdCorruptedMessagePredicate(localDeviceFlagStorageRepository)
    }

    /**
     * This is the last of the eight Dismiss predicates, and it too gets only
     * localDeviceFlagStorageRepository.
     */
    val dismissSimInsertedWithDeviceRestrictedModeMessagePredicate: DismissSimInsertedWithDeviceRestrictedModeMessagePredicate get() {
        return DismissSimInsertedWithDeviceRestrictedModeMessagePredicate(localDeviceFlagStorageRepository)
    }

    /**
     * Receives deviceUtils only; a new instance is created per read.
     */
    val gatewayDeviceOnlinePredicate: GatewayDeviceOnlinePredicate get() {
        return GatewayDeviceOnlinePredicate(deviceUtils)
    }

    /**
     * Built from deviceUtils. deviceOnboardedWithLtePredicate and the other LTE onboarding
     * predicates take no arguments instead.
     */
    val lteCameraPredicate: LteCameraPredicate get() {
        return LteCameraPredicate(deviceUtils)
    }

    /**
     * Each of the eight SecurityHub predicates from here on is built from deviceUtils alone, as
     * its own type.
     */
    val securityHubConnectedPredicate: SecurityHubConnectedPredicate get() {
        return SecurityHubConnectedPredicate(deviceUtils)
    }

    val securityHubConnectingPredicate: SecurityHubConnectingPredicate get() {
        return SecurityHubConnectingPredicate(deviceUtils)
    }

    val securityHubNoSimInsertedPredicate: SecurityHubNoSimInsertedPredicate get() {
        return SecurityHubNoSimInsertedPredicate(deviceUtils)
    }

    /**
     * The type name is spelled exactly as declared and must stay matched with its import for this
     * getter to compile.
     */
    val securityHubSignalStrenghMoreThanZeroPredicate: SecurityHubSignalStrenghMoreThanZeroPredicate get() {
        return SecurityHubSignalStrenghMoreThanZeroPredicate(deviceUtils)
    }

    val securityHubSimActivatedPredicate: SecurityHubSimActivatedPredicate get() {
        return SecurityHubSimActivatedPredicate(deviceUtils)
    }

    val securityHubSimPendingActivationPredicate: SecurityHubSimPendingActivationPredicate get() {
        return SecurityHubSimPendingActivationPredicate(deviceUtils)
    }

    val securityHubStandByPredicate: SecurityHubStandByPredicate get() {
        return SecurityHubStandByPredicate(deviceUtils)
    }

    val securityHubUpdatingPredicate: SecurityHubUpdatingPredicate get() {
        return SecurityHubUpdatingPredicate(deviceUtils)
    }

    /**
     * Takes deviceUtils, unlike deviceSetupActivePredicate, which is built without arguments.
     */
    val sensorSetupActivePredicate: SensorSetupActivePredicate get() {
        return SensorSetupActivePredicate(deviceUtils)
    }

    /**
     * This is the last property and is built with no arguments. Like the rest, it has no backing
     * field, so the factory holds no state beyond its six constructor dependencies.
     */
    val userOwnedDevicePredicate: UserOwnedDevicePredicate get() {
        return UserOwnedDevicePredicate()
    }
}

/*
 * Builds the notification scenario objects for one device, and wires each one with the condition
 * predicates and alert interactors it needs. Callers get an instance only through
 * provideNewInstance. That method creates the interactors, bound to a single device and its smart
 * model, and passes them with the shared predicate factory to the private constructor. Each
 * scenario member, whether a property with a getter or a get function, constructs a new scenario
 * object on every access, so this class caches no scenarios. All predicates come from the one
 * predicate factory, and several interactors are passed to more than one scenario, so those
 * scenarios share the same instances.
 */
package com.lansalor.app.settings.device.devicenotifications.factories

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.overlaymessages.domain.IsChargingPausedTooHotAlertPresentInteractor
import com.lansalor.app.arlosmart.overlaymessages.domain.IsChargingPausedTooLowAlertPresentInteractor
import com.lansalor.app.arlosmart.overlaymessages.domain.IsCvrDisabledAlertPresentInteractor
import com.lansalor.app.arlosmart.overlaymessages.domain.IsDataPlanWarning75AlertPresentInteractor
import com.lansalor.app.arlosmart.overlaymessages.domain.IsDataPlanWarning90AlertPresentInteractor
import com.lansalor.app.arlosmart.overlaymessages.domain.IsDisplayChargeBattery25PercentAlertPresentInteractor
import com.lansalor.app.arlosmart.overlaymessages.domain.IsIncompatibleBatteryAlertPresentInteractor
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.locations.domain.IsCurrentSelectedLocationHasSubscriptionInteractor
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.settings.device.devicenotifications.scenarios.ActivityZoneReadjustmentNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.ActivityZonesAndCvrAreCurrentlyDisabledNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.ActivityZonesIsCurrentlyDisabledNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.ArloMobileThreshold75NotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.ArloMobileThreshold90NotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.ArloMobileThresholdReachedNotificationScenario
import com.lansalor.app.settings.device.devicenotifications.scenarios.ArloRfSetupNotificationScenario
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
import com.lansalor.app.setup.flow.GetSecurityHubsConnectedToUserLocationInteractor
import com.lansalor.app.timeline.IsCvrEnabledInteractor
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.network.NetworkUtils
import com.lansalor.devices.utils.preferences.AppPreferencesManager
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor

/**
 * The constructor is private, so provideNewInstance is the only way to create an instance. It
 * keeps only the collaborators fixed at creation and holds no mutable state of its own. The alert
 * interactors are built for one device and one model, so an instance built for one device should
 * not be used to build scenarios for another. Scenario constructors below take their arguments by
 * position. If two parameters share a type, swapping their arguments would still compile but would
 * feed the scenario the wrong condition.
 */
class NotificationScenariosFactory private constructor(
        private val notificationScenarioPredicatesFactory: NotificationScenarioPredicatesFactory,
        private val preferencesManager: AppPreferencesManager,
        private val deviceUtils: DeviceUtils,
        private val networkUtils: NetworkUtils,
        private val isCurrentSelectedLocationHasSubscriptionInteractor: IsCurrentSelectedLocationHasSubscriptionInteractor,
        private val isCvrDisabledAlertPresentInteractor: IsCvrDisabledAlertPresentInteractor,
        private val isDataPlanWarning75AlertPresentInteractor: IsDataPlanWarning75AlertPresentInteractor,
        private val isDataPlanWarning90AlertPresentInteractor: IsDataPlanWarning90AlertPresentInteractor,
        private val getSecurityHubsConnectedToUserLocationInteractor: GetSecurityHubsConnectedToUserLocationInteractor,
        private val isCvrEnabledInteractor: IsCvrEnabledInteractor,
        private val isDisplayChargeBattery25PercentAlertPresentInteractor: IsDisplayChargeBattery25PercentAlertPresentInteractor,
        private val isChargingPausedTooLowAlertPresentInteractor: IsChargingPausedTooLowAlertPresentInteractor,
        private val isChargingPausedTooHotAlertPresentInteractor: IsChargingPausedTooHotAlertPresentInteractor,
        private val isIncompatibleBatteryAlertPresentInteractor: IsIncompatibleBatteryAlertPresentInteractor,
) {

    /**
     * There is no backing field, so every read of this getter constructs a new scenario, and two
     * reads return two distinct objects. Its inputs are the online, readjustment-required,
     * privacy-active and camera-type predicates, in that order.
     */
    val activityZoneReadjustmentNotificationScenario: ActivityZoneReadjustmentNotificationScenario
        get() = ActivityZoneReadjustmentNotificationScenario(
                notificationScenarioPredicatesFactory.cameraOnlinePredicate,
                notificationScenarioPredicatesFactory.activityZoneReadjustmentRequiredPredicate,
                notificationScenarioPredicatesFactory.cameraPrivacyActivePredicate,
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate
        )

    /**
     * Gets the same inputs as activityZonesIsCurrentlyDisabledNotificationScenario plus two more:
     * the CVR-disabled alert interactor and the wrong-charger CVR predicate. The subscription
     * interactor passed here is the same instance both scenarios receive, because it is built once
     * in provideNewInstance.
     */
    val activityZonesAndCvrAreCurrentlyDisabledNotificationScenario: ActivityZonesAndCvrAreCurrentlyDisabledNotificationScenario
        get() = ActivityZonesAndCvrAreCurrentlyDisabledNotificationScenario(
                isCurrentSelectedLocationHasSubscriptionInteractor,
                isCvrDisabledAlertPresentInteractor,
                notificationScenarioPredicatesFactory.userOwnedDevicePredicate,
                notificationScenarioPredicatesFactory.deviceHasWiredPowerOnlyPredicate,
                notificationScenarioPredicatesFactory.deviceHasHardwareActivityZonesSupportPredicate,
                notificationScenarioPredicatesFactory.cameraUsingCloudActivityZonesPredicate,
                notificationScenarioPredicatesFactory.cameraActivityZonesEmptyPredicate,
                notificationScenarioPredicatesFactory.cameraChargerIncorrectForCvrPredicate,
                notificationScenarioPredicatesFactory.cameraCvrDisabledDueToWrongChangerPredicate,
                notificationScenarioPredicatesFactory.cameraPrivacyActivePredicate,
                notificationScenarioPredicatesFactory.cameraOnlinePredicate,
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate
        )

    /**
     * Gets the subscription interactor and the ownership, wired-power, hardware-zone, cloud-zone,
     * empty-zone, charger, privacy, online and camera predicates. It has neither of the two
     * CVR-specific inputs that the combined scenario above takes, so it has ten arguments against
     * that scenario's twelve.
     */
    val activityZonesIsCurrentlyDisabledNotificationScenario: ActivityZonesIsCurrentlyDisabledNotificationScenario
        get() = ActivityZonesIsCurrentlyDisabledNotificationScenario(
                isCurrentSelectedLocationHasSubscriptionInteractor,
                notificationScenarioPredicatesFactory.userOwnedDevicePredicate,
                notificationScenarioPredicatesFactory.deviceHasWiredPowerOnlyPredicate,
                notificationScenarioPredicatesFactory.deviceHasHardwareActivityZonesSupportPredicate,
                notificationScenarioPredicatesFactory.cameraUsingCloudActivityZonesPredicate,
                notificationScenarioPredicatesFactory.cameraActivityZonesEmptyPredicate,
                notificationScenarioPredicatesFactory.cameraChargerIncorrectForCvrPredicate,
                notificationScenarioPredicatesFactory.cameraPrivacyActivePredicate,
                notificationScenarioPredicatesFactory.cameraOnlinePredicate,
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate
        )

    /**
     * The 75 and 90 data-plan builders differ only in their alert interactor and threshold
     * predicate. Both share the mobile-plan and threshold-dismissed predicates with the
     * reached-threshold builder, so a change to those predicates affects all three scenarios.
     */
    val arloMobileThreshold75NotificationScenario: ArloMobileThreshold75NotificationScenario
        get() = ArloMobileThreshold75NotificationScenario(
                isDataPlanWarning75AlertPresentInteractor,
                notificationScenarioPredicatesFactory.cameraMobilePlanPredicate,
                notificationScenarioPredicatesFactory.cameraArloMobileThresholdNotificationDismissedPredicate,
                notificationScenarioPredicatesFactory.cameraMobileThreshold75Predicate,
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate
        )

    /**
     * Same argument layout as the 75 builder, with the 90 alert interactor and the 90 threshold
     * predicate in their places.
     */
    val arloMobileThreshold90NotificationScenario: ArloMobileThreshold90NotificationScenario
        get() = ArloMobileThreshold90NotificationScenario(
                isDataPlanWarning90AlertPresentInteractor,
                notificationScenarioPredicatesFactory.cameraMobilePlanPredicate,
                notificationScenarioPredicatesFactory.cameraArloMobileThresholdNotificationDismissedPredicate,
                notificationScenarioPredicatesFactory.cameraMobileThreshold90Predicate,
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate
        )

    /**
     * Unlike the 75 and 90 variants, this builder gets no alert interactor. Its inputs are only
     * the plan, dismissed, reached-threshold and camera predicates.
     */
    val arloMobileThresholdReachedNotificationScenario: ArloMobileThresholdReachedNotificationScenario
        get() = ArloMobileThresholdReachedNotificationScenario(
                notificationScenarioPredicatesFactory.cameraMobilePlanPredicate,
                notificationScenarioPredicatesFactory.cameraArloMobileThresholdNotificationDismissedPredicate,
                notificationScenarioPredicatesFactory.cameraMobileThresholdReachedPredicate,
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate
        )

    /**
     * The dismiss preference is read from preferencesManager each time this getter runs, so the
     * scenario gets the value current at build time, not the value at factory creation. The hubs
     * interactor passed here was built in provideNewInstance from the selected location and the
     * locations-enabled flag, both read once when the factory was made.
     */
    val arloRfSetupNotificationScenario: ArloRfSetupNotificationScenario
        get() = ArloRfSetupNotificationScenario(
                getSecurityHubsConnectedToUserLocationInteractor,
                preferencesManager.isDismissArloRFSetupButtonClicked,
                deviceUtils,
                notificationScenarioPredicatesFactory.deviceOfflinePredicate,
                notificationScenarioPredicatesFactory.deviceArloRfSupportedPredicate
        )

    /**
     * Pairs the camera check and the parent base station offline predicate with the LTE camera
     * predicate. Its two base station siblings below use the online predicate and the AP-mode
     * predicate in that third slot instead.
     */
    val cameraBaseStationOfflineNotificationScenario: CameraBaseStationOfflineNotificationScenario
        get() = CameraBaseStationOfflineNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate,
                notificationScenarioPredicatesFactory.cameraParenBaseStationOfflinePredicate,
                notificationScenarioPredicatesFactory.lteCameraPredicate
        )

    /**
     * Gives the camera online predicate in the third slot, alongside the parent base station
     * update-required predicate.
     */
    val cameraBaseStationUpdateRequiredNotificationScenario: CameraBaseStationUpdateRequiredNotificationScenario
        get() = CameraBaseStationUpdateRequiredNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate,
                notificationScenarioPredicatesFactory.cameraParenBaseStationUpdateRequiredPredicate,
                notificationScenarioPredicatesFactory.cameraOnlinePredicate
        )

    /**
     * Fills the third slot with the AP-mode predicate, not with the online or LTE predicate that
     * its two siblings take.
     */
    val cameraBaseStationUpdatingNotificationScenario: CameraBaseStationUpdatingNotificationScenario
        get() = CameraBaseStationUpdatingNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate,
                notificationScenarioPredicatesFactory.cameraParenBaseStationUpdatingPredicate,
                notificationScenarioPredicatesFactory.deviceApModePredicate
        )

    /**
     * Camera-only counterpart of getDeviceBatteryCriticalScenario. It passes the same
     * battery-critical predicate and adds the camera-type check in front of it.
     */
    val cameraBatteryCriticalNotificationScenario: CameraBatteryCriticalNotificationScenario
        get() = CameraBatteryCriticalNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate,
                notificationScenarioPredicatesFactory.deviceBatteryCriticalPredicate
        )

    /**
     * Takes the charger-connected-without-battery predicate together with the camera check and the
     * online predicate.
     */
    val cameraChargerConnectedAndNoBatteryNotificationScenario: CameraChargerConnectedAndNoBatteryNotificationScenario
        get() = CameraChargerConnectedAndNoBatteryNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate,
                notificationScenarioPredicatesFactory.cameraChargerConnectedAndNoBatteryPredicate,
                notificationScenarioPredicatesFactory.cameraOnlinePredicate
        )

    /**
     * Needs only the camera check and the secure-link-disconnected predicate. It does not take the
     * online predicate, which fits a scenario about the link being down.
     */
    val cameraConnectedSecureLinkOfflineNotificationScenario: CameraConnectedSecureLinkOfflineNotificationScenario
        get() = CameraConnectedSecureLinkOfflineNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate,
                notificationScenarioPredicatesFactory.cameraConnectedSecureLinkDisconnectedPredicate
        )

    /**
     * Has two inputs: the camera check and the connecting predicate.
     */
    val cameraConnectingNotificationScenario: CameraConnectingNotificationScenario
        get() = CameraConnectingNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate,
                notificationScenarioPredicatesFactory.cameraConnectingPredicate
        )

    /**
     * Reuses the wrong-charger CVR predicate that is also given to the combined activity-zone
     * scenario and to cvrIsCurrentlyDisabledNotificationScenario. Here it is paired only with the
     * camera check, with no online or privacy predicate.
     */
    val cameraCvrDisabledTimelineNotificationScenario: CameraCvrDisabledTimelineNotificationScenario
        get() = CameraCvrDisabledTimelineNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate,
                notificationScenarioPredicatesFactory.cameraCvrDisabledDueToWrongChangerPredicate
        )

    /**
     * Takes the camera check and the deactivated predicate.
     */
    val cameraDeactivatedNotificationScenario: CameraDeactivatedNotificationScenario
        get() = CameraDeactivatedNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate,
                notificationScenarioPredicatesFactory.cameraDeactivatedPredicate
        )

    /**
     * Its second input is the service plan upgrade-required predicate, which is a separate
     * predicate from the one the plain deactivated scenario above uses.
     */
    val cameraDeactivatedServicePlanUpdateRequiredNotificationScenario: CameraDeactivatedServicePlanUpdateRequiredNotificationScenario
        get() = CameraDeactivatedServicePlanUpdateRequiredNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate,
                notificationScenarioPredicatesFactory.cameraDeactivatedServicePlanUpgradeRequiredPredicate
        )

    /**
     * Takes the camera check and the onboarding-quota-inactive predicate.
     */
    val cameraEnforceOnboardingQuotaInactiveNotificationScenario: CameraEnforceOnboardingQuotaInactiveNotificationScenario
        get() = CameraEnforceOnboardingQuotaInactiveNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate,
                notificationScenarioPredicatesFactory.cameraEnforceOnboardingQuotaInactivePredicate
        )

    /**
     * Adds the online predicate to the camera check and the firmware-update-failure predicate.
     */
    val cameraFirmwareUpdateFailureNotificationScenario: CameraFirmwareUpdateFailureNotificationScenario
        get() = CameraFirmwareUpdateFailureNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate,
                notificationScenarioPredicatesFactory.cameraFirmwareUpdateFailurePredicate,
                notificationScenarioPredicatesFactory.cameraOnlinePredicate
        )

    /**
     * Also receives the predicate named deviceIsRoadRunnerApPredicate, next to the setup-active
     * and online predicates. It is the only builder here that uses that predicate.
     */
    val cameraOnboardingNotFinishedNotificationScenario: CameraOnboardingNotFinishedNotificationScenario
        get() = CameraOnboardingNotFinishedNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate,
                notificationScenarioPredicatesFactory.deviceIsRoadRunnerApPredicate,
                notificationScenarioPredicatesFactory.cameraSetupActivePredicate,
                notificationScenarioPredicatesFactory.cameraOnlinePredicate
        )

    /**
     * Takes the privacy-active predicate, which many other scenarios in this class also receive,
     * together with the camera check and the online predicate.
     */
    val cameraPrivacyActiveNotificationScenario: CameraPrivacyActiveNotificationScenario
        get() = CameraPrivacyActiveNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate,
                notificationScenarioPredicatesFactory.cameraPrivacyActivePredicate,
                notificationScenarioPredicatesFactory.cameraOnlinePredicate
        )

    /**
     * Passes the whole preferencesManager rather than a single preference value, together with the
     * CVR-enabled interactor. getPrivacyShieldOpenDueToCvrNotificationScenario receives that same
     * interactor instance.
     */
    val cameraPrivacyShutterCVRExplanationEnabledNotificationScenario: CameraPrivacyShutterCVRExplanationEnabledNotificationScenario
        get() = CameraPrivacyShutterCVRExplanationEnabledNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate,
                notificationScenarioPredicatesFactory.cameraHasPrivacyShutterPredicate,
                isCvrEnabledInteractor,
                preferencesManager
        )

    /**
     * Takes the shutter-closed predicate that getPrivacyShutterClosedNotificationScenario also
     * uses. This builder pairs it only with the camera check.
     */
    val cameraPrivacyShutterTestShutterClosedNotificationScenario: CameraPrivacyShutterTestShutterClosedNotificationScenario
        get() = CameraPrivacyShutterTestShutterClosedNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate,
                notificationScenarioPredicatesFactory.cameraPrivacyShutterClosePredicate
        )

    /**
     * Gets three separate restriction predicates, for the camera itself, its base station and
     * restricted mode, after the camera check.
     */
    val cameraRestrictedNotificationScenario: CameraRestrictedNotificationScenario
        get() = CameraRestrictedNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate,
                notificationScenarioPredicatesFactory.cameraRestrictedPredicate,
                notificationScenarioPredicatesFactory.cameraBasestationRestrictedPredicate,
                notificationScenarioPredicatesFactory.cameraInRestrictedModePredicate
        )

    /**
     * Takes the camera check and the resync predicate.
     */
    val cameraResyncNotificationScenario: CameraResyncNotificationScenario
        get() = CameraResyncNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate,
                notificationScenarioPredicatesFactory.cameraResyncPredicate
        )

    /**
     * Has the same layout as the hot shutdown builder below, with the cold shutdown predicate in
     * the second slot.
     */
    val cameraShutdownColdNotificationScenario: CameraShutdownColdNotificationScenario
        get() = CameraShutdownColdNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate,
                notificationScenarioPredicatesFactory.cameraShutdownColdPredicate
        )

    /**
     * Takes the camera check and the hot shutdown predicate.
     */
    val cameraShutdownHotNotificationScenario: CameraShutdownHotNotificationScenario
        get() = CameraShutdownHotNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate,
                notificationScenarioPredicatesFactory.cameraShutdownHotPredicate
        )

    /**
     * Passes its arguments in the order camera, online, then urgent-update. This order differs
     * from most builders here, which put the condition predicate before the online predicate.
     */
    val cameraUpdateRequiredNotificationScenario: CameraUpdateRequiredNotificationScenario
        get() = CameraUpdateRequiredNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate,
                notificationScenarioPredicatesFactory.cameraOnlinePredicate,
                notificationScenarioPredicatesFactory.cameraUrgentUpdateRequiredPredicate
        )

    /**
     * Takes the same three inputs, in the same order, as cameraUpdateRequiredNotificationScenario,
     * and adds the too-low-battery predicate as a fourth.
     */
    val cameraUpdateRequiredTooLowBatteryNotificationScenario: CameraUpdateRequiredTooLowBatteryNotificationScenario
        get() = CameraUpdateRequiredTooLowBatteryNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate,
                notificationScenarioPredicatesFactory.cameraOnlinePredicate,
                notificationScenarioPredicatesFactory.cameraUrgentUpdateRequiredPredicate,
                notificationScenarioPredicatesFactory.cameraTooLowBatteryPredicate
        )

    /**
     * Uses the same camera-then-online order as the update-required builders, followed by the
     * updating predicate.
     */
    val cameraUpdatingNotificationScenario: CameraUpdatingNotificationScenario
        get() = CameraUpdatingNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate,
                notificationScenarioPredicatesFactory.cameraOnlinePredicate,
                notificationScenarioPredicatesFactory.cameraUpdatingPredicate
        )

    /**
     * Combines the 25-percent charge alert interactor with the camera, battery-low,
     * wire-free-doorbell, online and privacy predicates. getDeviceBatteryLowScenario receives the
     * same battery-low predicate.
     */
    val chargeBatteryNotificationScenario: ChargeBatteryNotificationScenario
        get() = ChargeBatteryNotificationScenario(
                isDisplayChargeBattery25PercentAlertPresentInteractor,
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate,
                notificationScenarioPredicatesFactory.deviceBatteryLowPredicate,
                notificationScenarioPredicatesFactory.deviceIsVideoDoorbellWireFreePredicate,
                notificationScenarioPredicatesFactory.cameraOnlinePredicate,
                notificationScenarioPredicatesFactory.cameraPrivacyActivePredicate
        )

    /**
     * Uses the floodlight type predicate in place of the general camera check, together with the
     * predicate for charging with light charging disabled and the online predicate.
     */
    val chargingCameraAndLightDisabledNotificationScenario: ChargingCameraAndLightDisabledNotificationScenario
        get() = ChargingCameraAndLightDisabledNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsVideoFloodlightPredicate,
                notificationScenarioPredicatesFactory.cameraChargingAndLightChargingDisabledPredicate,
                notificationScenarioPredicatesFactory.cameraOnlinePredicate
        )

    /**
     * The non-solar cold and hot builders each take the charger-tech-none predicate plus the
     * wire-free-doorbell predicate. Their solar counterparts take the solar tech predicate and no
     * doorbell predicate. The too-low alert interactor comes last and is shared with
     * chargingPausedColdSolarNotificationScenario.
     */
    val chargingPausedColdNotificationScenario: ChargingPausedColdNotificationScenario
        get() = ChargingPausedColdNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate,
                notificationScenarioPredicatesFactory.cameraChargerTechNonePredicate,
                notificationScenarioPredicatesFactory.cameraChargingPausedColdPredicate,
                notificationScenarioPredicatesFactory.deviceChargingStateVisiblePredicate,
                notificationScenarioPredicatesFactory.deviceIsVideoDoorbellWireFreePredicate,
                notificationScenarioPredicatesFactory.cameraPrivacyActivePredicate,
                isChargingPausedTooLowAlertPresentInteractor
        )

    /**
     * Has one argument fewer than the non-solar cold builder because it has no doorbell predicate.
     * It gets the same paused-cold predicate and the same too-low alert interactor instance.
     */
    val chargingPausedColdSolarNotificationScenario: ChargingPausedColdSolarNotificationScenario
        get() = ChargingPausedColdSolarNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate,
                notificationScenarioPredicatesFactory.cameraChargerTechSolarPredicate,
                notificationScenarioPredicatesFactory.cameraChargingPausedColdPredicate,
                notificationScenarioPredicatesFactory.deviceChargingStateVisiblePredicate,
                notificationScenarioPredicatesFactory.cameraPrivacyActivePredicate,
                isChargingPausedTooLowAlertPresentInteractor
        )

    /**
     * Same argument layout as the cold builder, with the paused-hot predicate and the too-hot
     * alert interactor in their places.
     */
    val chargingPausedHotNotificationScenario: ChargingPausedHotNotificationScenario
        get() = ChargingPausedHotNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate,
                notificationScenarioPredicatesFactory.cameraChargerTechNonePredicate,
                notificationScenarioPredicatesFactory.cameraChargingPausedHotPredicate,
                notificationScenarioPredicatesFactory.deviceChargingStateVisiblePredicate,
                notificationScenarioPredicatesFactory.deviceIsVideoDoorbellWireFreePredicate,
                notificationScenarioPredicatesFactory.cameraPrivacyActivePredicate,
                isChargingPausedTooHotAlertPresentInteractor
        )

    /**
     * Solar variant of the hot builder. It has no doorbell predicate and shares the too-hot alert
     * interactor with chargingPausedHotNotificationScenario.
     */
    val chargingPausedHotSolarNotificationScenario: ChargingPausedHotSolarNotificationScenario
        get() = ChargingPausedHotSolarNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate,
                notificationScenarioPredicatesFactory.cameraChargerTechSolarPredicate,
                notificationScenarioPredicatesFactory.cameraChargingPausedHotPredicate,
                notificationScenarioPredicatesFactory.deviceChargingStateVisiblePredicate,
                notificationScenarioPredicatesFactory.cameraPrivacyActivePredicate,
                isChargingPausedTooHotAlertPresentInteractor
        )

    /**
     * Receives the same CVR-disabled alert interactor instance that the combined activity-zone
     * scenario gets. Here it comes last, after the camera, wrong-charger, online and privacy
     * predicates.
     */
    val cvrIsCurrentlyDisabledNotificationScenario: CvrIsCurrentlyDisabledNotificationScenario
        get() = CvrIsCurrentlyDisabledNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate,
                notificationScenarioPredicatesFactory.cameraCvrDisabledDueToWrongChangerPredicate,
                notificationScenarioPredicatesFactory.cameraOnlinePredicate,
                notificationScenarioPredicatesFactory.cameraPrivacyActivePredicate,
                isCvrDisabledAlertPresentInteractor
        )

    /**
     * Checks the device type with the chime predicate, not the camera predicate, alongside the
     * high-temperature predicate.
     */
    val deviceDisabledDueToHighTemperatureNotificationScenario: DeviceDisabledDueToHighTemperatureNotificationScenario
        get() = DeviceDisabledDueToHighTemperatureNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsChimePredicate,
                notificationScenarioPredicatesFactory.deviceDisabledDueToHighTemperaturePredicate
        )

    /**
     * Its only input is the offline predicate, with no device-type predicate. The RF setup and the
     * two LTE scenarios also use that offline predicate.
     */
    val deviceOfflineNotificationScenario: DeviceOfflineNotificationScenario
        get() = DeviceOfflineNotificationScenario(
                notificationScenarioPredicatesFactory.deviceOfflinePredicate
        )

    /**
     * Its only input is the device setup-active predicate, with no device-type predicate. This
     * differs from the camera and sensor onboarding scenarios, which pair their setup-active
     * predicate with a device-type predicate.
     */
    val deviceOnboardingIncompleateNotificationScenario: DeviceOnboardingIncompleateNotificationScenario
        get() = DeviceOnboardingIncompleateNotificationScenario(
                notificationScenarioPredicatesFactory.deviceSetupActivePredicate
        )

    /**
     * The return type is written with its full package name, but it is the same class as the
     * imported SecurityDeviceBatteryLowNotificationScenario. Like every get function here, each
     * call returns a new scenario, just as the property getters do.
     */
    fun getDeviceBatteryLowScenario(): com.lansalor.app.settings.device.devicenotifications.scenarios.SecurityDeviceBatteryLowNotificationScenario {
        return SecurityDeviceBatteryLowNotificationScenario(notificationScenarioPredicatesFactory.deviceBatteryLowPredicate)
    }

    /**
     * Device-agnostic twin of cameraBatteryCriticalNotificationScenario. It receives only the
     * battery-critical predicate.
     */
    fun getDeviceBatteryCriticalScenario(): DeviceBatteryCriticalNotificationScenario {
        return DeviceBatteryCriticalNotificationScenario(notificationScenarioPredicatesFactory.deviceBatteryCriticalPredicate)
    }

    /**
     * The first of three SD card builders that start with the built-in base station predicate.
     * Each of them then adds its own parent base station SD condition and dismiss predicate. This
     * builder also adds the overwrite-disabled predicate after the insufficient-space predicate.
     */
    fun getInsufficientSpaceSdCardNotificationScenario(): InsufficientSpaceSdCardNotificationScenario {
        return InsufficientSpaceSdCardNotificationScenario(
                notificationScenarioPredicatesFactory.cameraBuildInBasestationPredicate,
                notificationScenarioPredicatesFactory.dismissInsufficientSpaceSdMessagePredicate,
                notificationScenarioPredicatesFactory.deviceParentBaseStationSdInsufficientSpacePredicate,
                notificationScenarioPredicatesFactory.deviceParentBaseStationSdOverwriteDisabledPredicate
        )
    }

    /**
     * Takes a dismiss predicate and the predicate for onboarding without Wi-Fi. The with-Wi-Fi
     * variant below takes neither of these and uses the onboarded-with-Wi-Fi predicate instead.
     */
    fun getLteNotConnectedWithoutWifiOnboardedNotificationScenario(): LteNotConnectedWithoutWifiOnboardedNotificationScenario {
        return LteNotConnectedWithoutWifiOnboardedNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate,
                notificationScenarioPredicatesFactory.deviceOfflinePredicate,
                notificationScenarioPredicatesFactory.dismissIsLteNotConnectedWithoutWifiOnboardedMessagePredicate,
                notificationScenarioPredicatesFactory.deviceOnboardedWithLtePredicate,
                notificationScenarioPredicatesFactory.cameraOnboardedWithoutWiFiPredicate
        )
    }

    /**
     * Shares the camera, offline and onboarded-with-LTE predicates with the variant above. It ends
     * with the onboarded-with-Wi-Fi predicate and has no dismiss predicate.
     */
    fun getLteNotConnectedWithWifiOnboardedNotificationScenario(): LteNotConnectedWithWifiOnboardedNotificationScenario {
        return LteNotConnectedWithWifiOnboardedNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate,
                notificationScenarioPredicatesFactory.deviceOfflinePredicate,
                notificationScenarioPredicatesFactory.deviceOnboardedWithLtePredicate,
                notificationScenarioPredicatesFactory.deviceOnboardedWithWiFiPredicate
        )
    }

    /**
     * Gets no device predicate or interactor, only networkUtils, so it is the one scenario here
     * whose inputs do not come from the predicate factory.
     */
    val networkNotAvailableNotificationScenario: NetworkNotAvailableNotificationScenario
        get() = NetworkNotAvailableNotificationScenario(
                networkUtils
        )

    /**
     * Has no dismiss predicate, unlike the other SD card builders. It pairs the built-in base
     * station predicate with the no-SD-storage predicate.
     */
    fun getNoSdStorageAvailableNotificationScenario(): NoSdStorageAvailableNotificationScenario {
        return NoSdStorageAvailableNotificationScenario(
                notificationScenarioPredicatesFactory.cameraBuildInBasestationPredicate,
                notificationScenarioPredicatesFactory.deviceParentBaseStationNoSdStorageAvailablePredicate
        )
    }

    /**
     * Takes the no-SIM predicate plus the no-SIM dismiss predicate.
     * getSecurityHubNoSimInsertedNotificationScenario receives that same dismiss predicate.
     */
    fun getNoSimInsertedNotificationScenario(): NoSimInsertedNotificationScenario {
        return NoSimInsertedNotificationScenario(
                notificationScenarioPredicatesFactory.deviceNoSimInsertedPredicate,
                notificationScenarioPredicatesFactory.dismissIsNoSimInsertedMessagePredicate
        )
    }

    /**
     * Passes the CVR-enabled interactor between the two type predicates and the online and privacy
     * predicates. It also uses the predicate named deviceIsSparrowPredicate, which no other
     * builder here uses.
     */
    fun getPrivacyShieldOpenDueToCvrNotificationScenario(): PrivacyShieldOpenDueToCvrNotificationScenario {
        return PrivacyShieldOpenDueToCvrNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate,
                notificationScenarioPredicatesFactory.deviceIsSparrowPredicate,
                isCvrEnabledInteractor,
                notificationScenarioPredicatesFactory.cameraOnlinePredicate,
                notificationScenarioPredicatesFactory.cameraPrivacyActivePredicate
        )
    }

    /**
     * Reuses the shutter-closed predicate and the has-shutter predicate that the two shutter
     * scenarios above also receive, and adds the online predicate.
     */
    fun getPrivacyShutterClosedNotificationScenario(): PrivacyShutterClosedNotificationScenario {
        return PrivacyShutterClosedNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate,
                notificationScenarioPredicatesFactory.cameraPrivacyShutterClosePredicate,
                notificationScenarioPredicatesFactory.cameraOnlinePredicate,
                notificationScenarioPredicatesFactory.cameraHasPrivacyShutterPredicate
        )
    }

    /**
     * Puts the SD condition predicate before the dismiss predicate.
     * getSdCardIsCorruptedNotificationScenario uses the same order, while
     * getInsufficientSpaceSdCardNotificationScenario puts its dismiss predicate second.
     */
    fun getSdCannotBeUsedNotificationScenario(): SdCannotBeUsedNotificationScenario {
        return SdCannotBeUsedNotificationScenario(
                notificationScenarioPredicatesFactory.cameraBuildInBasestationPredicate,
                notificationScenarioPredicatesFactory.deviceParentBaseStationSdCannotBeUsedPredicate,
                notificationScenarioPredicatesFactory.dismissSdCannotBeUsedMessagePredicate
        )
    }

    /**
     * Takes the built-in base station predicate, then the corrupted-card predicate, then its
     * dismiss predicate.
     */
    fun getSdCardIsCorruptedNotificationScenario(): SdCardIsCorruptedNotificationScenario {
        return SdCardIsCorruptedNotificationScenario(
                notificationScenarioPredicatesFactory.cameraBuildInBasestationPredicate,
                notificationScenarioPredicatesFactory.deviceParentBaseStationSdCorruptedPredicate,
                notificationScenarioPredicatesFactory.dismissSdCorruptedMessagePredicate
        )
    }

    /**
     * Has the largest predicate set of the hub builders. After the hub type check it takes the
     * SIM-activated, connected, connecting, standby and signal-above-zero predicates, then the
     * LTE-activated dismiss predicate.
     */
    fun getSecurityHubLteActivatedNotificationScenario(): SecurityHubLteActivatedNotificationScenario {
        return SecurityHubLteActivatedNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsSecurityHubPredicate,
                notificationScenarioPredicatesFactory.securityHubSimActivatedPredicate,
                notificationScenarioPredicatesFactory.securityHubConnectedPredicate,
                notificationScenarioPredicatesFactory.securityHubConnectingPredicate,
                notificationScenarioPredicatesFactory.securityHubStandByPredicate,
                notificationScenarioPredicatesFactory.securityHubSignalStrenghMoreThanZeroPredicate,
                notificationScenarioPredicatesFactory.dismissIsLteActivatedMessagePredicate
        )
    }

    /**
     * Takes the hub type check, the pending-activation predicate and its own dismiss predicate.
     */
    fun getSecurityHubLtePendingActivationNotificationScenario(): SecurityHubLtePendingActivationNotificationScenario {
        return SecurityHubLtePendingActivationNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsSecurityHubPredicate,
                notificationScenarioPredicatesFactory.securityHubSimPendingActivationPredicate,
                notificationScenarioPredicatesFactory.dismissIsLtePendingActivationMessagePredicate
        )
    }

    /**
     * Reuses the no-SIM dismiss predicate from getNoSimInsertedNotificationScenario. Dismissal is
     * therefore tied to one predicate for both the hub and the device scenario.
     */
    fun getSecurityHubNoSimInsertedNotificationScenario(): SecurityHubNoSimInsertedNotificationScenario {
        return SecurityHubNoSimInsertedNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsSecurityHubPredicate,
                notificationScenarioPredicatesFactory.securityHubNoSimInsertedPredicate,
                notificationScenarioPredicatesFactory.dismissIsNoSimInsertedMessagePredicate
        )
    }

    /**
     * Uses the gateway online predicate rather than the camera online predicate, together with the
     * update-available predicate.
     */
    fun getSecurityHubUpdateAvailableNotificationScenario(): SecurityHubUpdateAvailableNotificationScenario {
        return SecurityHubUpdateAvailableNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsSecurityHubPredicate,
                notificationScenarioPredicatesFactory.deviceUpdateAvailablePredicate,
                notificationScenarioPredicatesFactory.gatewayDeviceOnlinePredicate
        )
    }

    /**
     * Takes the hub type check and the hub updating predicate.
     */
    fun getSecurityHubUpdatingNotificationScenario(): SecurityHubUpdatingNotificationScenario {
        return SecurityHubUpdatingNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsSecurityHubPredicate,
                notificationScenarioPredicatesFactory.securityHubUpdatingPredicate
        )
    }

    /**
     * Uses the security sensor type check with the sensor-specific setup predicate. It does not
     * use the device or camera setup-active predicates.
     */
    fun getSensorProfileIncompleateNotificationScenario(): SensorProfileIncompleateNotificationScenario {
        return SensorProfileIncompleateNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsSecuritySensorPredicate,
                notificationScenarioPredicatesFactory.sensorSetupActivePredicate
        )
    }

    /**
     * Has no device-type predicate. Its inputs are the restricted,
     * onboarded-but-not-connected-with-LTE and dismiss predicates.
     */
    fun getSimInsertedWithDeviceRestrictedNotificationScenario(): SimInsertedWithDeviceRestrictedNotificationScenario {
        return SimInsertedWithDeviceRestrictedNotificationScenario(
                notificationScenarioPredicatesFactory.deviceRestrictedPredicate,
                notificationScenarioPredicatesFactory.deviceOnboardedButNotConnectedWithLtePredicate,
                notificationScenarioPredicatesFactory.dismissSimInsertedWithDeviceRestrictedModeMessagePredicate
        )
    }

    /**
     * Like the RF setup builder, it reads its dismiss preference from preferencesManager on every
     * call and passes deviceUtils. It gets no predicate from the predicate factory.
     */
    fun getWifi5GhzSetupNotificationScenario(): Wifi5GhzSetupNotificationScenario {
        return Wifi5GhzSetupNotificationScenario(
                preferencesManager.isDismissWifi5GhzSetupButtonClicked,
                deviceUtils
        )
    }

    /**
     * Puts the incompatible battery alert interactor last, after the camera, wrong-charger, online
     * and privacy predicates.
     */
    fun getWrongChargerNotificationScenario(): WrongChargerNotificationScenario {
        return WrongChargerNotificationScenario(
                notificationScenarioPredicatesFactory.deviceIsCameraPredicate,
                notificationScenarioPredicatesFactory.cameraWrongChargerPredicate,
                notificationScenarioPredicatesFactory.cameraOnlinePredicate,
                notificationScenarioPredicatesFactory.cameraPrivacyActivePredicate,
                isIncompatibleBatteryAlertPresentInteractor
        )
    }

    /**
     * Holds the single creation path, because the class constructor is private.
     */
    companion object {
        /**
         * Builds each interactor once here and passes them to the private constructor by position,
         * so this argument list must follow the constructor's parameter order. The model may be
         * null and is passed on as is; IsCvrEnabledInteractor takes device then model, the reverse
         * of the alert interactors. The cache lookup is invoked immediately, so the hubs
         * interactor receives the selected location as read now. The locations-enabled flag is
         * also read now, not later. The service plan and selected-location-id repositories are
         * used only in this construction.
         */
        fun provideNewInstance(
                notificationScenarioPredicatesFactory: NotificationScenarioPredicatesFactory,
                preferencesManager: AppPreferencesManager,
                deviceUtils: DeviceUtils,
                networkUtils: NetworkUtils,
                arloSmartModel: ArloSmartModel?,
                servicesPlanRepository: ServicePlanRepository,
                userLocationsRepository: UserLocationsRepository,
                currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository,
                device: ArloSmartDevice,
        ): NotificationScenariosFactory = NotificationScenariosFactory(
                notificationScenarioPredicatesFactory,
                preferencesManager,
                deviceUtils,
                networkUtils,
                IsCurrentSelectedLocationHasSubscriptionInteractor(
                        servicesPlanRepository,
                        userLocationsRepository,
                        preferencesManager
                ),
                IsCvrDisabledAlertPresentInteractor(arloSmartModel, device),
                IsDataPlanWarning75AlertPresentInteractor(arloSmartModel, device),
                IsDataPlanWarning90AlertPresentInteractor(arloSmartModel, device),
                GetSecurityHubsConnectedToUserLocationInteractor(
                        GetCurrentSelectedUserLocationFromCacheInteractor(
                                currentSelectedLocationIdRepository,
                                userLocationsRepository
                        ).invoke(),
                        deviceUtils,
                        UserLocationsStateUtils.isLocationsEnabled()
                ),
                IsCvrEnabledInteractor(device, arloSmartModel),
                IsDisplayChargeBattery25PercentAlertPresentInteractor(arloSmartModel, device),
                IsChargingPausedTooLowAlertPresentInteractor(arloSmartModel, device),
                IsChargingPausedTooHotAlertPresentInteractor(arloSmartModel, device),
                IsIncompatibleBatteryAlertPresentInteractor(arloSmartModel, device)
        )
    }
}

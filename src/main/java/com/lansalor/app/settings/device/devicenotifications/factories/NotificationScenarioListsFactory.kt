/*
 * Builds ordered lists of device notification scenarios for each kind of device, picking every
 * entry from the injected NotificationScenariosFactory. The two camera builders take two flags.
 * Position mode drops most camera-state entries. Privacy-shutter test mode adds a test
 * shutter-closed entry and drops the three update-required entries. The other device kinds get
 * fixed lists. Some entries are read as factory properties and others come from getter calls, so
 * whether an entry is shared between lists depends on that factory.
 */
package com.lansalor.app.settings.device.devicenotifications.factories

import com.lansalor.app.settings.device.devicenotifications.scenarios.BaseDeviceNotificationScenario

/**
 * Holds no state besides the factory, so each builder call creates a fresh list and callers never
 * share one list object.
 */
class NotificationScenarioListsFactory(
    private val notificationScenariosFactory: NotificationScenariosFactory
) {

    /**
     * Appends entries in a fixed order, and that order is the order of the returned list. With
     * both flags false it holds 27 entries. With isPositionMode false and isPrivacyShutterTestMode
     * true it holds 25: one test-shutter entry is added and three update-required entries are
     * removed. With isPositionMode true and test mode false, only the three quota entries and the
     * three update-required entries remain, 6 in all. With both flags true, only the 3 quota
     * entries remain.
     */
    fun getListOfCameraCardScenarios(isPositionMode: Boolean, isPrivacyShutterTestMode: Boolean): List<BaseDeviceNotificationScenario> {
        val list = mutableListOf<BaseDeviceNotificationScenario>()

        // In position mode the restriction, deactivation, network and connecting entries are
        // skipped, so the list starts with the quota entries.
        if (!isPositionMode) {
            list.add(notificationScenariosFactory.cameraRestrictedNotificationScenario)
            list.add(notificationScenariosFactory.cameraEnforceOnboardingQuotaInactiveNotificationScenario)
            list.add(notificationScenariosFactory.cameraDeactivatedServicePlanUpdateRequiredNotificationScenario)
            list.add(notificationScenariosFactory.cameraDeactivatedNotificationScenario)
            list.add(notificationScenariosFactory.networkNotAvailableNotificationScenario)
            list.add(notificationScenariosFactory.cameraConnectingNotificationScenario)
        }

        // ArloMobile
        list.add(notificationScenariosFactory.arloMobileThresholdReachedNotificationScenario) //quota
        // The quota entries sit outside every flag check, so they appear in all four flag
        // combinations.
        list.add(notificationScenariosFactory.arloMobileThreshold90NotificationScenario) //quota
        list.add(notificationScenariosFactory.arloMobileThreshold75NotificationScenario) //quota

        // This second position-mode gate covers battery, temperature, base station, firmware,
        // onboarding, charging and privacy entries, and it comes after the quota block.
        if (!isPositionMode) {
            list.add(notificationScenariosFactory.cameraBatteryCriticalNotificationScenario) //battery
            list.add(notificationScenariosFactory.cameraShutdownColdNotificationScenario)
            list.add(notificationScenariosFactory.cameraShutdownHotNotificationScenario)

            list.add(notificationScenariosFactory.cameraBaseStationOfflineNotificationScenario)
            list.add(notificationScenariosFactory.cameraResyncNotificationScenario)
            list.add(notificationScenariosFactory.deviceOfflineNotificationScenario)
            list.add(notificationScenariosFactory.cameraConnectedSecureLinkOfflineNotificationScenario)
            list.add(notificationScenariosFactory.cameraFirmwareUpdateFailureNotificationScenario) //unable to update firmware
            list.add(notificationScenariosFactory.cameraUpdatingNotificationScenario)
            list.add(notificationScenariosFactory.cameraBaseStationUpdatingNotificationScenario)

            list.add(notificationScenariosFactory.cameraOnboardingNotFinishedNotificationScenario)
            list.add(notificationScenariosFactory.chargingCameraAndLightDisabledNotificationScenario)
            list.add(notificationScenariosFactory.cameraChargerConnectedAndNoBatteryNotificationScenario)
            list.add(notificationScenariosFactory.cameraPrivacyActiveNotificationScenario)
            // In test mode both shutter-closed variants are present: the test one first, then the
            // regular one from the getter below.
            if (isPrivacyShutterTestMode) {
                list.add(notificationScenariosFactory.cameraPrivacyShutterTestShutterClosedNotificationScenario)
            }
            // Fetched through a method call rather than a property, so the factory is asked again
            // on every build.
            list.add(notificationScenariosFactory.getPrivacyShutterClosedNotificationScenario())
        }

        // Gated only by the test flag, independent of position mode, so these three entries also
        // appear in position mode when test mode is off.
        if (!isPrivacyShutterTestMode) {
            list.add(notificationScenariosFactory.cameraBaseStationUpdateRequiredNotificationScenario)
            list.add(notificationScenariosFactory.cameraUpdateRequiredNotificationScenario)
            list.add(notificationScenariosFactory.cameraUpdateRequiredTooLowBatteryNotificationScenario)
        }


        return list
    }

    /**
     * Applies the same two flag rules as the card builder but with a larger set and a different
     * order. Here deviceOffline comes first, and the charging and privacy entries come after the
     * update-required block. With isPositionMode true and test mode false it returns 27 entries: 3
     * quota, 3 update-required, 14 charging, activity-zone, LTE and SIM entries, 5 CVR and SD
     * entries, and 2 setup entries. With both flags true it returns 24.
     */
    fun getListOfCameraScenarios(isPositionMode: Boolean, isPrivacyShutterTestMode: Boolean): List<BaseDeviceNotificationScenario> {
        val list = mutableListOf<BaseDeviceNotificationScenario>()

        // Unlike the card list, deviceOffline is placed ahead of the restriction and deactivation
        // entries.
        if (!isPositionMode) {
            list.add(notificationScenariosFactory.deviceOfflineNotificationScenario)

            list.add(notificationScenariosFactory.cameraRestrictedNotificationScenario)
            list.add(notificationScenariosFactory.cameraEnforceOnboardingQuotaInactiveNotificationScenario)
            list.add(notificationScenariosFactory.cameraDeactivatedServicePlanUpdateRequiredNotificationScenario)
            list.add(notificationScenariosFactory.cameraDeactivatedNotificationScenario)
        }

        // ArloMobile
        list.add(notificationScenariosFactory.arloMobileThresholdReachedNotificationScenario) //quota
        list.add(notificationScenariosFactory.arloMobileThreshold90NotificationScenario) //quota
        list.add(notificationScenariosFactory.arloMobileThreshold75NotificationScenario) //quota

        // Network-unavailable and connecting are placed in this block, after the battery and
        // firmware entries, rather than at the start as in the card list.
        if (!isPositionMode) {
            list.add(notificationScenariosFactory.cameraBatteryCriticalNotificationScenario) //battery
            list.add(notificationScenariosFactory.cameraShutdownColdNotificationScenario)
            list.add(notificationScenariosFactory.cameraShutdownHotNotificationScenario)
            list.add(notificationScenariosFactory.cameraResyncNotificationScenario)

            list.add(notificationScenariosFactory.cameraFirmwareUpdateFailureNotificationScenario) //unable to update firmware
            list.add(notificationScenariosFactory.cameraConnectedSecureLinkOfflineNotificationScenario)
            list.add(notificationScenariosFactory.cameraOnboardingNotFinishedNotificationScenario)

            list.add(notificationScenariosFactory.networkNotAvailableNotificationScenario)
            list.add(notificationScenariosFactory.cameraConnectingNotificationScenario)

            list.add(notificationScenariosFactory.cameraBaseStationOfflineNotificationScenario)
            list.add(notificationScenariosFactory.cameraUpdatingNotificationScenario)
            list.add(notificationScenariosFactory.cameraBaseStationUpdatingNotificationScenario)

            // Same test-shutter pairing as in the card list: the test variant precedes the regular
            // shutter-closed entry.
            if (isPrivacyShutterTestMode) {
                list.add(notificationScenariosFactory.cameraPrivacyShutterTestShutterClosedNotificationScenario)
            }
            list.add(notificationScenariosFactory.getPrivacyShutterClosedNotificationScenario())
        }

        // Same update-required trio and the same test-mode-only gate as in the card list.
        if (!isPrivacyShutterTestMode) {
            list.add(notificationScenariosFactory.cameraBaseStationUpdateRequiredNotificationScenario)
            list.add(notificationScenariosFactory.cameraUpdateRequiredNotificationScenario)
            list.add(notificationScenariosFactory.cameraUpdateRequiredTooLowBatteryNotificationScenario)

        }

        // A third position-mode gate, placed after the update-required block, so these entries
        // follow it in the final order.
        if (!isPositionMode) {
            list.add(notificationScenariosFactory.chargingCameraAndLightDisabledNotificationScenario)
            list.add(notificationScenariosFactory.cameraChargerConnectedAndNoBatteryNotificationScenario)
            list.add(notificationScenariosFactory.cameraPrivacyActiveNotificationScenario)
        }

        // From here to the end, only the CVR timeline entry is gated. All other entries are added
        // for every flag combination, including position mode.
        list.add(notificationScenariosFactory.activityZoneReadjustmentNotificationScenario)
        list.add(notificationScenariosFactory.chargingPausedColdNotificationScenario)
        list.add(notificationScenariosFactory.chargingPausedHotNotificationScenario)
        list.add(notificationScenariosFactory.chargingPausedColdSolarNotificationScenario)
        list.add(notificationScenariosFactory.chargingPausedHotSolarNotificationScenario)
        list.add(notificationScenariosFactory.chargeBatteryNotificationScenario)
        list.add(notificationScenariosFactory.getWrongChargerNotificationScenario())
        list.add(notificationScenariosFactory.getPrivacyShieldOpenDueToCvrNotificationScenario())
        list.add(notificationScenariosFactory.activityZonesAndCvrAreCurrentlyDisabledNotificationScenario)
        list.add(notificationScenariosFactory.activityZonesIsCurrentlyDisabledNotificationScenario)
        list.add(notificationScenariosFactory.getLteNotConnectedWithoutWifiOnboardedNotificationScenario())
        list.add(notificationScenariosFactory.getLteNotConnectedWithWifiOnboardedNotificationScenario())
        list.add(notificationScenariosFactory.getNoSimInsertedNotificationScenario())
        list.add(notificationScenariosFactory.getSimInsertedWithDeviceRestrictedNotificationScenario())

        // The only flag check in the tail section; in position mode the timeline CVR entry is left
        // out.
        if (!isPositionMode) {
            list.add(notificationScenariosFactory.cameraCvrDisabledTimelineNotificationScenario)
        }
        // Added regardless of the flags, so position mode still gets one CVR-disabled entry.
        list.add(notificationScenariosFactory.cvrIsCurrentlyDisabledNotificationScenario)
        list.add(notificationScenariosFactory.getNoSdStorageAvailableNotificationScenario())
        list.add(notificationScenariosFactory.getSdCannotBeUsedNotificationScenario())
        list.add(notificationScenariosFactory.getSdCardIsCorruptedNotificationScenario())
        list.add(notificationScenariosFactory.getInsufficientSpaceSdCardNotificationScenario())

        // Setup
        list.add(notificationScenariosFactory.getWifi5GhzSetupNotificationScenario())
        // The two setup entries are always last in the camera list.
        list.add(notificationScenariosFactory.arloRfSetupNotificationScenario)

        return list
    }

    /**
     * Fixed two-entry list with no flags: offline first, then high-temperature disabled.
     */
    fun getListOfChimeScenarios(): List<BaseDeviceNotificationScenario> {
        return mutableListOf(
            notificationScenariosFactory.deviceOfflineNotificationScenario,
            notificationScenariosFactory.deviceDisabledDueToHighTemperatureNotificationScenario,
        )
    }

    /**
     * Contains only the offline entry; the base station and bridge builders below return the same
     * single entry.
     */
    fun getListOfLightScenarios(): List<BaseDeviceNotificationScenario> {
        return mutableListOf(
            notificationScenariosFactory.deviceOfflineNotificationScenario,
        )
    }

    /**
     * Same single offline entry as the light list.
     */
    fun getListOfBaseStationScenarios(): List<BaseDeviceNotificationScenario> {
        return mutableListOf(
            notificationScenariosFactory.deviceOfflineNotificationScenario,
        )
    }

    /**
     * Same single offline entry as the light and base station lists.
     */
    fun getListOfBridgeScenarios(): List<BaseDeviceNotificationScenario> {
        return mutableListOf(
            notificationScenariosFactory.deviceOfflineNotificationScenario,
        )
    }

    /**
     * Seven fixed entries. Six LTE, SIM and update entries come from getter calls, and the offline
     * and onboarding-incomplete entries are read as properties.
     */
    fun getListOfSecurityHubScenarios(): List<BaseDeviceNotificationScenario> {
        return mutableListOf(
            notificationScenariosFactory.deviceOfflineNotificationScenario,
            notificationScenariosFactory.getSecurityHubLtePendingActivationNotificationScenario(),
            notificationScenariosFactory.getSecurityHubLteActivatedNotificationScenario(),
            notificationScenariosFactory.getSecurityHubNoSimInsertedNotificationScenario(),
            notificationScenariosFactory.getSecurityHubUpdateAvailableNotificationScenario(),
            notificationScenariosFactory.getSecurityHubUpdatingNotificationScenario(),
            notificationScenariosFactory.deviceOnboardingIncompleateNotificationScenario,
        )
    }

    /**
     * Five entries, ordered offline, battery critical, onboarding incomplete, profile incomplete,
     * then battery low last.
     */
    fun getListOfSensorScenarios(): List<BaseDeviceNotificationScenario> {
        return mutableListOf(
            notificationScenariosFactory.deviceOfflineNotificationScenario,
            notificationScenariosFactory.getDeviceBatteryCriticalScenario(),
            notificationScenariosFactory.deviceOnboardingIncompleateNotificationScenario,
            notificationScenariosFactory.getSensorProfileIncompleateNotificationScenario(),
            notificationScenariosFactory.getDeviceBatteryLowScenario(),
        )
    }

    /**
     * Same content and order as the sensor list without the profile-incomplete entry, four entries
     * in all.
     */
    fun getListOfSecuritySirenScenarios(): List<BaseDeviceNotificationScenario> {
        return mutableListOf(
            notificationScenariosFactory.deviceOfflineNotificationScenario,
            notificationScenariosFactory.getDeviceBatteryCriticalScenario(),
            notificationScenariosFactory.deviceOnboardingIncompleateNotificationScenario,
            notificationScenariosFactory.getDeviceBatteryLowScenario(),
        )
    }

    /**
     * Identical to the siren list: offline, battery critical, onboarding incomplete, battery low.
     */
    fun getListOfSecurityKeypadScenarios(): List<BaseDeviceNotificationScenario> {
        return mutableListOf(
            notificationScenariosFactory.deviceOfflineNotificationScenario,
            notificationScenariosFactory.getDeviceBatteryCriticalScenario(),
            notificationScenariosFactory.deviceOnboardingIncompleateNotificationScenario,
            notificationScenariosFactory.getDeviceBatteryLowScenario(),
        )
    }
}

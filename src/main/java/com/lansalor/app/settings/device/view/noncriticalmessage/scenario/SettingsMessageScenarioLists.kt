/*
 * Groups settings-message scenarios into fixed, ordered lists per device kind: cameras, camera
 * device cards, chimes, base stations, bridges, security hubs, keypads, sirens, sensors and
 * lights. Most entries are singleton objects, some imported from the player modal-notification
 * package, so each call builds a fresh list around shared instances. The two setup scenarios are
 * the exception: they are constructed on each call from preference flags, the cached selected
 * location and the locations feature state, so their inputs are fixed when the list is built. The
 * device-card list is the camera list followed by the setup list.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.scenario

import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.locations.UserLocationsStateUtils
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
import com.lansalor.app.widget.player.modalnotification.scenario.OnboardingNotFinishedScenario
import com.lansalor.app.widget.player.modalnotification.scenario.PrivacyActiveScenario
import com.lansalor.app.widget.player.modalnotification.scenario.RestrictedScenario
import com.lansalor.app.widget.player.modalnotification.scenario.SecurityDeviceBatteryCriticalScenario
import com.lansalor.app.widget.player.modalnotification.scenario.SecurityDeviceBatteryLowScenario
import com.lansalor.app.widget.player.modalnotification.scenario.ShutdownColdScenario
import com.lansalor.app.widget.player.modalnotification.scenario.ShutdownHotScenario
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor

import kotlin.jvm.JvmStatic

object SettingsMessageScenarioLists {

    @JvmStatic
    fun getListOfCameraScenarios(): List<SettingsMessageScenario> {
        // Entries keep the order written here, grouped by theme: connection and restriction first,
        // then plan and data thresholds, disabled states, firmware, battery and charging, privacy,
        // activity zones, LTE and SIM, and SD card last; any reordering changes the sequence
        // callers receive.
        return listOf(
                CameraOfflineScenario,
                // Restricted
                RestrictedScenario,
                EnforceOnboardingQuotaDeviceInactiveScenario,
                // Plan reached
                DeactivatedServicePlanUpgradeRequiredScenario,
                DeactivatedScenario,
                // Arlo Mobile thresholds
                ArloMobileThresholdReachedScenario,
                ArloMobileThreshold90Scenario,
                ArloMobileThreshold75Scenario,
                // Device disabled scenarios
                CameraBatteryCriticalScenario,
                ShutdownHotScenario,
                ShutdownColdScenario,
                CameraResyncScenario,
                // Firmware scenarios
                FirmwareUpdateFailureScenario,
                BasestationUpdateRequiredScenario,
                CameraUpdateRequiredScenario,
                CameraUpdateRequiredTooLowBatteryScenario,

                // Battery & Charging scenarios
                ChargingCameraAndLightDisabledScenario,
                ChargerConnectedAndNoBatteryScenario,

                // Privacy scenarios
                PrivacyActiveScenario,
                ActivityZoneReadjustmentScenario,
                // Battery & Charging scenarios
                ChargingPausedColdScenario,
                ChargingPausedHotScenario,
                ChargingPausedColdSolarScenario,
                ChargingPausedHotSolarScenario,
                ChargeBatteryScenario,
                WrongChargerScenario,

                PrivacyShieldOpenDueToCvrScenario,
                ActivityZonesAndCvrAreCurrentlyDisabledScenario,
                ActivityZonesIsCurrentlyDisabledScenario,
                LteNotConnectedWithoutWifiOnboardedScenario,
                LteNotConnectedWithWifiOnboardedScenario,
                NoSimInsertedScenario,
                SimInsertedWithDeviceRestrictedScenario,
                CvrIsCurrentlyDisabledScenario,
                // SD card scenarios
                NoSdStorageAvailableScenario,
                SdCannotBeUsedScenario,
                SdCardIsCorruptedScenario,
                InsufficientSpaceSdCardScenario
        )
    }

    /**
     * This method is used for device cards (when we need to include onboarding scenarios too)
     */
    @JvmStatic
    fun getListOfCameraDeviceCardScenarios(): List<SettingsMessageScenario> {
        // A mutable list lets three sources be appended in sequence: camera scenarios, then the 5
        // GHz and SecureLink setup scenarios, then the onboarding-not-finished check last.
        val onboardingScenarios = ArrayList<SettingsMessageScenario>()
        onboardingScenarios.addAll(getListOfCameraScenarios())
        // Each call rebuilds the setup scenarios, so their dismissal flags and location reflect
        // the moment this list is created.
        onboardingScenarios.addAll(get5GhzAndSecureLinkSetupScenarios())
        onboardingScenarios.add(OnboardingNotFinishedScenario)
        return onboardingScenarios
    }

    /**
     * Returns three scenarios in this order: 5 GHz Wi-Fi setup, ArloRFSetupScenario, and camera
     * connected with SecureLink offline.
     */
    @JvmStatic
    fun get5GhzAndSecureLinkSetupScenarios(): List<SettingsMessageScenario> {
        val onboardingScenarios = ArrayList<SettingsMessageScenario>()
        // The dismiss flag is read once here and handed to the constructor; a later dismissal is
        // seen only by lists built after it.
        onboardingScenarios.add(Wifi5GhzSetupScenario(
                PreferencesManagerProvider.preferencesManager.isDismissWifi5GhzSetupButtonClicked,
                DeviceUtils.getInstance())
        )

        // These two repositories build the interactor whose invoke() result is passed as location;
        // it is called once, so the scenario holds that single result rather than the interactor.
        val currentSelectedLocationIdRepository = provideCurrentSelectedLocationIdRepository()
        val userLocationsRepository = provideUserLocationsRepository()
        val getUserLocationFromCacheInteractor = GetCurrentSelectedUserLocationFromCacheInteractor(currentSelectedLocationIdRepository, userLocationsRepository)
        val arloRFSetupScenario = ArloRFSetupScenario(
                location = getUserLocationFromCacheInteractor(),
                isLocationsFeatureEnabled = UserLocationsStateUtils.isLocationsEnabled(),
                isDismissButtonClicked = PreferencesManagerProvider.preferencesManager.isDismissArloRFSetupButtonClicked,
                deviceUtils = DeviceUtils.getInstance()
        )
        onboardingScenarios.add(arloRFSetupScenario)

        // This one is a shared singleton, unlike the two scenarios constructed above.
        onboardingScenarios.add(CameraConnectedSecureLinkOfflineScenario)

        return onboardingScenarios
    }

    /**
     * Chimes are checked for being offline and then for being disabled due to high temperature.
     */
    @JvmStatic
    fun getListOfChimeScenarios(): List<SettingsMessageScenario> {
        return listOf(
                ChimeOfflineScenario,
                DeviceDisabledDueToHighTemperatureScenario
        )
    }

    /**
     * Base stations and bridges each get a single offline check.
     */
    @JvmStatic
    fun getListOfBasestationScenarios(): List<SettingsMessageScenario> {
        return listOf(
                BasestationOfflineScenario
        )
    }

    @JvmStatic
    fun getListOfBridgeScenarios(): List<SettingsMessageScenario> {
        return listOf(
                BridgeOfflineScenario
        )
    }

    fun getListOfSecurityHubScenarios(): List<SettingsMessageScenario> {
        return listOf(
                SecurityHubOfflineScenario,
                SecurityHubLtePendingActivationScenario,
                SecurityHubLteActivatedScenario,
                SecurityHubNoSimInsertedScenario,
                SecurityHubUpdateAvailableScenario,
                SecurityHubUpdatingScenario
        )
    }

    /**
     * Keypads, sirens and sensors share the same two battery scenarios after their own offline
     * scenario, so a change to either battery scenario affects all three lists.
     */
    fun getListOfSecurityKeypadScenarios(): List<SettingsMessageScenario> {
        return listOf(
                SecurityKeypadOfflineScenario,
                SecurityDeviceBatteryLowScenario,
                SecurityDeviceBatteryCriticalScenario
        )
    }

    fun getListOfSecuritySirenScenarios(): List<SettingsMessageScenario> {
        return listOf(
                SecuritySirenOfflineScenario,
                SecurityDeviceBatteryLowScenario,
                SecurityDeviceBatteryCriticalScenario
        )
    }

    fun getListOfSensorScenarios(): List<SettingsMessageScenario> {
        return listOf(
                SensorOfflineScenario,
                SecurityDeviceBatteryLowScenario,
                SecurityDeviceBatteryCriticalScenario
        )
    }

    /**
     * Lights get only an offline check.
     */
    @JvmStatic
    fun getListOfLightScenarios(): List<SettingsMessageScenario> {
        return listOf(
                LightOfflineScenario
        )
    }
}

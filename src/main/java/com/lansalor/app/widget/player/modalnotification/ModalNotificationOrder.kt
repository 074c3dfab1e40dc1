/*
 * Declares the ordered list of modal notification scenarios. Each entry is a
 * ModalNotificationScenario used as a value rather than constructed, so each brings its own
 * isCritical and shouldDisplay for a ModalNotificationScenarioData. The list holds no logic: it
 * carries only membership and position. Entries run from account and access states, through
 * connectivity, mobile data, battery, temperature, offline and firmware states, to onboarding,
 * charging, privacy and timeline states. It ends with NeverStreamedScenario.
 */
package com.lansalor.app.widget.player.modalnotification

import com.lansalor.app.widget.player.modalnotification.scenario.ArloMobileThreshold75Scenario
import com.lansalor.app.widget.player.modalnotification.scenario.ArloMobileThreshold90Scenario
import com.lansalor.app.widget.player.modalnotification.scenario.ArloMobileThresholdReachedScenario
import com.lansalor.app.widget.player.modalnotification.scenario.BasestationOfflineScenario
import com.lansalor.app.widget.player.modalnotification.scenario.BasestationUpdateRequiredScenario
import com.lansalor.app.widget.player.modalnotification.scenario.BasestationUpdatingScenario
import com.lansalor.app.widget.player.modalnotification.scenario.CameraBatteryCriticalScenario
import com.lansalor.app.widget.player.modalnotification.scenario.CameraConnectedSecureLinkOfflineScenario
import com.lansalor.app.widget.player.modalnotification.scenario.CameraOfflineScenario
import com.lansalor.app.widget.player.modalnotification.scenario.CameraResyncScenario
import com.lansalor.app.widget.player.modalnotification.scenario.CameraUpdateRequiredScenario
import com.lansalor.app.widget.player.modalnotification.scenario.CameraUpdateRequiredTooLowBatteryScenario
import com.lansalor.app.widget.player.modalnotification.scenario.CameraUpdatingScenario
import com.lansalor.app.widget.player.modalnotification.scenario.ChargerConnectedAndNoBatteryScenario
import com.lansalor.app.widget.player.modalnotification.scenario.ChargingCameraAndLightDisabledScenario
import com.lansalor.app.widget.player.modalnotification.scenario.ConnectingScenario
import com.lansalor.app.widget.player.modalnotification.scenario.CvrDisabledTimelineScenario
import com.lansalor.app.widget.player.modalnotification.scenario.DeactivatedScenario
import com.lansalor.app.widget.player.modalnotification.scenario.DeactivatedServicePlanUpgradeRequiredScenario
import com.lansalor.app.widget.player.modalnotification.scenario.EnforceOnboardingQuotaDeviceInactiveScenario
import com.lansalor.app.widget.player.modalnotification.scenario.FirmwareUpdateFailureScenario
import com.lansalor.app.widget.player.modalnotification.scenario.NetworkNotAvailableScenario
import com.lansalor.app.widget.player.modalnotification.scenario.NeverStreamedScenario
import com.lansalor.app.widget.player.modalnotification.scenario.OnboardingNotFinishedScenario
import com.lansalor.app.widget.player.modalnotification.scenario.PrivacyActiveScenario
import com.lansalor.app.widget.player.modalnotification.scenario.PrivacyShutterClosedScenario
import com.lansalor.app.widget.player.modalnotification.scenario.PrivacyShutterTestShutterClosedScenario
import com.lansalor.app.widget.player.modalnotification.scenario.RestrictedScenario
import com.lansalor.app.widget.player.modalnotification.scenario.ShutdownColdScenario
import com.lansalor.app.widget.player.modalnotification.scenario.ShutdownHotScenario

/**
 * Position is the only ranking kept here. Suppose code walks the array from index 0 and stops at
 * the first scenario whose shouldDisplay returns true. Then RestrictedScenario wins over
 * NetworkNotAvailableScenario when both apply, and the mobile data entries, ordered reached, 90,
 * 75, report the most advanced threshold. Array is mutable in Kotlin, so val fixes only the
 * reference. A new scenario belongs at the position matching its precedence; no entry appears
 * twice.
 */
val MODAL_NOTIFICATION_SCENARIOS: Array<ModalNotificationScenario> = arrayOf(
    RestrictedScenario,
    EnforceOnboardingQuotaDeviceInactiveScenario,
    DeactivatedScenario,
    DeactivatedServicePlanUpgradeRequiredScenario,
    NetworkNotAvailableScenario,
    ConnectingScenario,
    ArloMobileThresholdReachedScenario, // ArloMobile Threshold Hit
    ArloMobileThreshold90Scenario, // ArloMobile Threshold 90
    ArloMobileThreshold75Scenario, // ArloMobile Threshold 75
    CameraBatteryCriticalScenario,
    ShutdownHotScenario, // Shutdown hot
    ShutdownColdScenario, // Shutdown cold
    BasestationOfflineScenario,
    CameraResyncScenario,
    CameraOfflineScenario,
    CameraConnectedSecureLinkOfflineScenario,
    FirmwareUpdateFailureScenario, // FW update failure
    CameraUpdatingScenario,
    BasestationUpdatingScenario,
    BasestationUpdateRequiredScenario,
    CameraUpdateRequiredScenario,
    CameraUpdateRequiredTooLowBatteryScenario,
    OnboardingNotFinishedScenario, // Onboarding not finished
    ChargingCameraAndLightDisabledScenario, // Charging camera and light is turned off
    ChargerConnectedAndNoBatteryScenario, // Charger connected and no battery
    PrivacyActiveScenario,
    PrivacyShutterTestShutterClosedScenario, // Test shutter closed
    PrivacyShutterClosedScenario,
    CvrDisabledTimelineScenario,
    NeverStreamedScenario,
)

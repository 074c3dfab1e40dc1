/*
 * Translates a dismiss action into the settings message scenario it belongs to, and returns null
 * when an action has no scenario. The conversion is a pure lookup with no state, so one adapter
 * instance can serve any number of calls.
 */
package com.lansalor.app.main.notifications

import com.lansalor.app.main.notifications.model.DismissAction
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.ActivityZoneReadjustmentScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.ChargingPausedColdSolarScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.ChargingPausedHotScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.ChargingPausedHotSolarScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.InsufficientSpaceSdCardScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.LteNotConnectedWithoutWifiOnboardedScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.NoSimInsertedScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SdCannotBeUsedScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SdCardIsCorruptedScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SecurityHubNoSimInsertedScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SimInsertedWithDeviceRestrictedScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.WrongChargerScenario
import com.lansalor.app.widget.player.modalnotification.scenario.ArloMobileThreshold75Scenario
import com.lansalor.app.widget.player.modalnotification.scenario.FirmwareUpdateFailureScenario
import com.lansalor.base.function.Adapter

/**
 * Implements the shared Adapter interface with a nullable output, so callers must handle actions
 * outside this table.
 */
class DismissActionToScenarioAdapter : Adapter<DismissAction, SettingsMessageScenario?> {
    override fun convert(input: DismissAction): SettingsMessageScenario? {
        // Any DismissAction not listed below falls to the else branch and yields null, so a new
        // enum value without a case here quietly produces no scenario.
        return when (input) {
            // The two SIM actions are not interchangeable: NO_SIM_INSERTED yields the security hub
            // scenario, while NO_SIM_CARD_INSERTED below yields NoSimInsertedScenario.
            DismissAction.NO_SIM_INSERTED -> SecurityHubNoSimInsertedScenario
            DismissAction.ACTIVITY_ZONE_READJUSTMENT -> ActivityZoneReadjustmentScenario
            DismissAction.LTE_NOT_CONNECTED_WITHOUT_WIFI -> LteNotConnectedWithoutWifiOnboardedScenario
            DismissAction.SIM_CARD_INSERTED -> SimInsertedWithDeviceRestrictedScenario
            DismissAction.NO_SIM_CARD_INSERTED -> NoSimInsertedScenario
            // The three charging pause actions each map to their own scenario; for example,
            // CHARGING_PAUSED_TOO_LOW yields ChargingPausedColdSolarScenario.
            DismissAction.CHARGING_PAUSED_TOO_HOT -> ChargingPausedHotScenario
            DismissAction.CHARGING_PAUSED_SOLAR_TOO_HOT -> ChargingPausedHotSolarScenario
            DismissAction.CHARGING_PAUSED_TOO_LOW -> ChargingPausedColdSolarScenario
            DismissAction.WRONG_CHARGER -> WrongChargerScenario
            // These two scenarios come from the player modal notification package rather than the
            // settings message one, yet they are returned as SettingsMessageScenario.
            DismissAction.ARLO_MOBILE_THRESHOLD_MESSAGE -> ArloMobileThreshold75Scenario
            DismissAction.FIRMWARE_UPDATE_FAILURE -> FirmwareUpdateFailureScenario
            DismissAction.SD_CANNOT_BE_USED_MESSAGE -> SdCannotBeUsedScenario
            DismissAction.SD_CARD_IS_CORRUPTED_MESSAGE -> SdCardIsCorruptedScenario
            DismissAction.INSUFFICIENT_SPACE_SD_CARD_SCENARIO_MESSAGE -> InsufficientSpaceSdCardScenario
            else -> null
        }
    }
}

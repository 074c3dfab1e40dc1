/*
 * Builds an unsaved default rule for one trigger device from what the device's capabilities
 * report. invoke asks three capability interactors for the default trigger types, the default
 * action types and whether triggers share one action list, then makes one Trigger per trigger type
 * in the reported order. Each trigger gets its settings from mapTriggerSettings. A trigger that
 * owns actions gets a DefinedActions list from mapDefinedActions, while a sharing trigger gets a
 * LinkedActions pointing at the owner.
 */
package com.lansalor.routines.domain.rules.interactor

import com.lansalor.routines.domain.common.actions.ActivatePanicAction
import com.lansalor.routines.domain.common.actions.AutomationAction
import com.lansalor.routines.domain.common.actions.DeviceAction
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.common.actions.NotificationAction
import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider
import com.lansalor.routines.domain.device.capabilities.interactor.GetAllSupportedDeviceActionsInteractor
import com.lansalor.routines.domain.device.capabilities.interactor.GetDefaultDeviceActionsInteractor
import com.lansalor.routines.domain.device.capabilities.interactor.GetDefaultDeviceTriggersInteractor
import com.lansalor.routines.domain.device.capabilities.interactor.IsMultipleTriggersPerActionInteractor
import com.lansalor.routines.domain.device.settings.actions.common.IsActionEnabledSetting
import com.lansalor.routines.domain.rules.Rule
import com.lansalor.routines.domain.rules.RuleId
import com.lansalor.routines.domain.rules.Trigger
import com.lansalor.routines.domain.rules.TriggerActions
import com.lansalor.routines.domain.rules.settings.AudioTriggerSettings
import com.lansalor.routines.domain.rules.settings.DefaultTriggerSettings
import com.lansalor.routines.domain.rules.settings.MotionTriggerSettings
import com.lansalor.routines.domain.rules.settings.TriggerSettings

class GetDefaultRuleInteractor(
    private val deviceCapabilitiesProvider: DeviceCapabilitiesProvider
) {

    /**
     * Each call builds fresh capability interactors for the given device, so nothing carries over
     * between calls. If the device reports no trigger types, both branches add nothing and the
     * rule has an empty trigger list.
     */
    suspend operator fun invoke(triggerDeviceId: DeviceId): Rule {
        val supportedTriggerTypes =
            GetDefaultDeviceTriggersInteractor(triggerDeviceId, deviceCapabilitiesProvider).invoke()
        val defaultActionTypes =
            GetDefaultDeviceActionsInteractor(triggerDeviceId, deviceCapabilitiesProvider).invoke()
        // When true, triggers share one action list instead of each holding its own.
        val isMultipleTriggersPerAction =
            IsMultipleTriggersPerActionInteractor(triggerDeviceId, deviceCapabilitiesProvider).invoke()
        val triggers = buildList {
            // Without sharing, mapDefinedActions runs once per trigger type, so each trigger holds
            // its own DefinedActions list; three trigger types mean three separate calls and, for
            // panic actions, three capability lookups.
            if (!isMultipleTriggersPerAction) {
                supportedTriggerTypes.forEach { triggerType ->
                    add(
                        Trigger(
                            triggerType = triggerType,
                            triggerSettings = mapTriggerSettings(triggerType),
                            triggerActions = mapDefinedActions(triggerDeviceId, defaultActionTypes)
                        )
                    )
                }
            } else {
                // Only the first trigger owns the actions; the others link to it.
                supportedTriggerTypes.firstOrNull()?.let { initTriggerType ->
                    val initTriggerSettings = mapTriggerSettings(initTriggerType)
                    val initTriggerActions = mapDefinedActions(triggerDeviceId, defaultActionTypes)
                    val initTrigger = Trigger(
                        triggerType = initTriggerType,
                        triggerSettings = initTriggerSettings,
                        triggerActions = initTriggerActions
                    )
                    add(initTrigger)
                    // Example: for types [Motion, Audio, Tamper], Motion gets DefinedActions while
                    // Audio and Tamper each get LinkedActions(Motion). The order of
                    // supportedTriggerTypes therefore decides which trigger owns the actions.
                    supportedTriggerTypes.drop(1).forEach { triggerType ->
                        val triggerSettings = mapTriggerSettings(triggerType)
                        val triggerActions =
                            TriggerActions.LinkedActions(initTrigger.triggerType)
                        add(
                            Trigger(
                                triggerType = triggerType,
                                triggerSettings = triggerSettings,
                                triggerActions = triggerActions
                            )
                        )
                    }
                }
            }
        }

        // NEW_RULE_ID marks the rule as not yet stored. It has no name yet.
        return Rule(
            id = RuleId.NEW_RULE_ID,
            name = "",
            deviceId = triggerDeviceId,
            triggers = triggers
        )
    }

    /**
     * The when is exhaustive, so a new TriggerType fails to compile until it gets a branch here.
     * Audio and Motion start enabled with no types selected. The others carry only an enabled
     * flag, which is on by default.
     */
    private fun mapTriggerSettings(triggerType: TriggerType): TriggerSettings = when (triggerType) {
        TriggerType.Audio -> AudioTriggerSettings(
            isEnabled = true,
            enabledTypes = emptyList()
        )

        TriggerType.Motion -> MotionTriggerSettings(
            isEnabled = true,
            enabledTypes = emptyList()
        )

        TriggerType.AccessOpen,
        TriggerType.AccessClose,
        TriggerType.CoAlarm,
        TriggerType.SmokeAlarm,
        TriggerType.TemperatureHigh,
        TriggerType.TemperatureNormal,
        TriggerType.TemperatureLow,
        TriggerType.LightDark,
        TriggerType.LightBright,
        TriggerType.Tamper,
        TriggerType.WaterPresence,
        TriggerType.Sunset,
        TriggerType.Sunrise -> DefaultTriggerSettings(
            isEnabled = true
        )
    }

    /**
     * Maps the default action types one to one, keeping their order, and wraps the result as
     * DefinedActions; an empty list of types yields DefinedActions with no actions.
     */
    private suspend fun mapDefinedActions(
        baseDeviceId: DeviceId,
        actionTypes: List<AutomationAction>
    ): TriggerActions {
        // The when is used as a value with no else branch, so it must cover every AutomationAction
        // subtype. A DeviceActionType becomes a DeviceAction that targets only baseDeviceId with
        // one enabled setting. An ActivatePanicAction is swapped for the first one in the device's
        // supported actions, or kept as given if there is none; this lookup builds a new
        // interactor for each panic entry. A NotificationAction is kept as it is.
        val actions = actionTypes.map { actionType ->
            when (actionType) {
                is DeviceActionType -> DeviceAction(
                    deviceActionType = actionType,
                    actionDevices = mapOf(
                        baseDeviceId to listOf(
                            IsActionEnabledSetting(
                                value = true
                            )
                        )
                    ),
                )

                is ActivatePanicAction ->
                    GetAllSupportedDeviceActionsInteractor(baseDeviceId, deviceCapabilitiesProvider).invoke()
                        .filterIsInstance<ActivatePanicAction>()
                        .firstOrNull() ?: actionType

                is NotificationAction -> actionType
            }
        }

        return TriggerActions.DefinedActions(actions)
    }
}

/*
 * Turns one optional rule Trigger into the UI model for a single trigger row on the rule edit
 * screen. The constructor's triggerType decides which of three model kinds is built: motion and
 * audio triggers also get smart-object chips, and every other trigger gets a default model. Each
 * branch builds its action rows with ActionsToUiModelAdapter and takes its global-settings flag
 * from enabledDeviceAutomationTriggers. Every user interaction on the built models goes back
 * through the one ActionListener, with triggerType added where the callback needs it. A null input
 * gives a disabled model with no actions and no smart object selected.
 */
package com.lansalor.routines.ui.rules.edit

import com.lansalor.base.function.Adapter
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.common.actions.Email
import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.rules.PanicActionAvailability
import com.lansalor.routines.domain.rules.Trigger
import com.lansalor.routines.domain.rules.settings.AudioTriggerSettings
import com.lansalor.routines.domain.rules.settings.MotionTriggerSettings
import com.lansalor.routines.ui.rules.getAudioSmartObjectResource
import com.lansalor.routines.ui.rules.getMotionSmartObjectResource
import com.lansalor.routines.ui.rules.getTriggerResource

/**
 * Holds all the context needed to convert the trigger named by triggerType. Most fields are passed
 * on unchanged to ActionsToUiModelAdapter. device supplies the smart-object types to list.
 * enabledDeviceAutomationTriggers is read only by isGlobalSettingsEnabledPerTrigger.
 */
class TriggersToUiModelAdapter(
    private val supportedDeviceActions: List<DeviceActionType>,
    private val device: ArloDevice,
    private val devices: List<ArloDevice>,
    private val isEditMode: Boolean,
    private val panicAvailability: PanicActionAvailability,
    private val hasPaidSubscription: Boolean,
    private val hasRatlsSupport: Boolean,
    private val enabledDeviceAutomationTriggers: List<TriggerType>,
    private val enabledDeviceAutomationActions: Map<DeviceId, List<DeviceActionType>>,
    private val actionListener: ActionListener,
    private val triggerType: TriggerType,
    private val currentUserEmail: Email
) : Adapter<Trigger?, TriggerUiModel> {

    /**
     * The branch is chosen by the triggerType field, not by anything in input. Because when is
     * used as an expression, a new TriggerType value will not compile until it is added to one of
     * the branches below.
     */
    @Suppress("ComplexMethod")
    override fun convert(input: Trigger?): TriggerUiModel {
        // Looked up once and shared by every branch for the title string and icon.
        val resource = getTriggerResource(triggerType)
        return when (triggerType) {
            TriggerType.Motion -> {
                // The safe cast yields null when there are no settings or when they are of another
                // class. In that case every motion chip below is shown as unselected.
                val motionTriggerSettings: MotionTriggerSettings? = input?.triggerSettings as? MotionTriggerSettings
                MotionTriggerUiModel(
                    titleId = resource.titleStringId,
                    iconId = resource.drawableId,
                    actions = input?.let {
                        // Action rows are only built for an existing trigger. A fresh adapter is
                        // made on each convert call, and a null input gives an empty action list.
                        ActionsToUiModelAdapter(
                            supportedDeviceActions = supportedDeviceActions,
                            device = device,
                            devices = devices,
                            isEditMode = isEditMode,
                            panicAvailability = panicAvailability,
                            hasRatlsSupport = hasRatlsSupport,
                            hasPaidSubscription = hasPaidSubscription,
                            currentUserEmail = currentUserEmail,
                            actionListener = actionListener,
                            enabledDeviceAutomationActions = enabledDeviceAutomationActions
                        ).convert(input = it)
                    } ?: emptyList(),
                    actionListener = object : TriggerEnabledListener {
                        // Adds the adapter's triggerType, so the shared listener can tell which
                        // trigger the switch belongs to.
                        override fun onTriggerEnabled(isEnabled: Boolean) {
                            actionListener.onTriggerEnabled(triggerType = triggerType, isEnabled = isEnabled)
                        }
                    },
                    isEnabled = input?.triggerSettings?.isEnabled ?: false,
                    isGlobalSettingsEnabled = isGlobalSettingsEnabledPerTrigger(triggerType = triggerType),
                    smartObjects = device.supportedMotionSmartObjects.map { type ->
                        val smartObjectResource = getMotionSmartObjectResource(type)
                        // Builds one chip for each type the device supports, in the device's
                        // order. Example: if the device supports types A and B and enabledTypes
                        // holds only A, two chips result, with only the first selected. An enabled
                        // type the device does not list gets no chip.
                        SmartObjectUiModel(
                            titleId = smartObjectResource.titleStringId,
                            iconId = smartObjectResource.drawableId,
                            isSelected = motionTriggerSettings?.enabledTypes?.contains(type) ?: false,
                            actionListener = object : TriggerSmartObjectSelectedListener {
                                override fun onSmartObjectSelected(isSelected: Boolean) {
                                    // Each lambda captures its own type, so a tap on a chip
                                    // reports that chip's type and no trigger type.
                                    actionListener.onMotionSmartObjectSelected(smartObjectType = type, isSelected = isSelected)
                                }
                            }
                        )
                    }
                )
            }
            TriggerType.Audio -> {
                // Mirrors the motion branch but reads AudioTriggerSettings. Settings of another
                // class or null leave every audio chip unselected.
                val audioTriggerSettings: AudioTriggerSettings? = input?.triggerSettings as? AudioTriggerSettings
                AudioTriggerUiModel(
                    titleId = resource.titleStringId,
                    iconId = resource.drawableId,
                    actions = input?.let {
                        // Same action-row construction as in the motion branch, and it also gives
                        // an empty list for a null input.
                        ActionsToUiModelAdapter(
                            supportedDeviceActions = supportedDeviceActions,
                            device = device,
                            devices = devices,
                            isEditMode = isEditMode,
                            panicAvailability = panicAvailability,
                            hasRatlsSupport = hasRatlsSupport,
                            hasPaidSubscription = hasPaidSubscription,
                            currentUserEmail = currentUserEmail,
                            actionListener = actionListener,
                            enabledDeviceAutomationActions = enabledDeviceAutomationActions
                        ).convert(input = it)
                    } ?: emptyList(),
                    actionListener = object : TriggerEnabledListener {
                        // Forwards the switch change, tagged with this adapter's triggerType.
                        override fun onTriggerEnabled(isEnabled: Boolean) {
                            actionListener.onTriggerEnabled(triggerType = triggerType, isEnabled = isEnabled)
                        }
                    },
                    isEnabled = input?.triggerSettings?.isEnabled ?: false,
                    isGlobalSettingsEnabled = isGlobalSettingsEnabledPerTrigger(triggerType = triggerType),
                    smartObjects = device.supportedAudioSmartObjects.map { type ->
                        val smartObjectResource = getAudioSmartObjectResource(type)
                        // One chip for each audio type in device.supportedAudioSmartObjects. It is
                        // selected only when audioTriggerSettings lists that type.
                        SmartObjectUiModel(
                            titleId = smartObjectResource.titleStringId,
                            iconId = smartObjectResource.drawableId,
                            isSelected = audioTriggerSettings?.enabledTypes?.contains(type) ?: false,
                            actionListener = object : TriggerSmartObjectSelectedListener {
                                override fun onSmartObjectSelected(isSelected: Boolean) {
                                    // Routed to the audio-specific callback, so audio and motion
                                    // selections never reach the same handler.
                                    actionListener.onAudioSmartObjectSelected(smartObjectType = type, isSelected = isSelected)
                                }
                            }
                        )
                    }
                )
            }
            // These triggers carry no smart-object choices, so they share the plain model with
            // only actions, the enabled switch and the global-settings flag.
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
            TriggerType.Sunrise,
            -> {
                // isEnabled falls back to false when either the input or its triggerSettings is
                // null.
                DefaultTriggerUiModel(
                    titleId = resource.titleStringId,
                    iconId = resource.drawableId,
                    actions = input?.let {
                        // Built with the same arguments as the motion and audio branches, so
                        // action rows look alike for every trigger kind.
                        ActionsToUiModelAdapter(
                            supportedDeviceActions = supportedDeviceActions,
                            device = device,
                            devices = devices,
                            isEditMode = isEditMode,
                            panicAvailability = panicAvailability,
                            hasRatlsSupport = hasRatlsSupport,
                            hasPaidSubscription = hasPaidSubscription,
                            currentUserEmail = currentUserEmail,
                            actionListener = actionListener,
                            enabledDeviceAutomationActions = enabledDeviceAutomationActions
                        ).convert(input = it)
                    } ?: emptyList(),
                    isEnabled = input?.triggerSettings?.isEnabled ?: false,
                    isGlobalSettingsEnabled = isGlobalSettingsEnabledPerTrigger(triggerType = triggerType),
                    actionListener = object : TriggerEnabledListener {
                        // The same switch forwarding as in the other two branches.
                        override fun onTriggerEnabled(isEnabled: Boolean) {
                            actionListener.onTriggerEnabled(triggerType = triggerType, isEnabled = isEnabled)
                        }
                    }
                )
            }
        }
    }

    /**
     * A plain membership test, so an empty enabledDeviceAutomationTriggers makes every trigger
     * report false. The parameter shadows the field of the same name, and convert always passes
     * that field.
     */
    private fun isGlobalSettingsEnabledPerTrigger(triggerType: TriggerType): Boolean {
        return triggerType in enabledDeviceAutomationTriggers
    }

    /**
     * The single sink for every edit made on this trigger's UI. This file calls only
     * onTriggerEnabled and the two smart-object callbacks. The listener is handed to
     * ActionsToUiModelAdapter unchanged, and no other member is called here.
     */
    interface ActionListener {
        fun onTriggerEnabled(triggerType: TriggerType, isEnabled: Boolean)
        fun onDeviceActionEnabled(triggerType: TriggerType, deviceActionType: DeviceActionType, isEnabled: Boolean)
        /**
         * This callback has no TriggerType parameter, so the receiver must already know which
         * trigger the smart objects belong to.
         */
        fun onMotionSmartObjectSelected(smartObjectType: MotionTriggerSettings.Type, isSelected: Boolean)
        fun onAudioSmartObjectSelected(smartObjectType: AudioTriggerSettings.Type, isSelected: Boolean)
        /**
         * Takes only the trigger type, because no Action exists yet for a new row.
         */
        fun onAddAction(triggerType: TriggerType)
        /**
         * Gets both the trigger and the Action being edited, so the receiver can find that action
         * within that trigger.
         */
        fun onEditAction(triggerType: TriggerType, action: Action)
        fun onDeleteAction(triggerType: TriggerType, action: Action)
        /**
         * Takes no arguments, so it carries no trigger context.
         */
        fun onSubscriptionInfo()
        fun onPanicActionSirensEnabled(triggerType: TriggerType, isEnabled: Boolean)
        fun onPanicActionLightsEnabled(triggerType: TriggerType, isEnabled: Boolean)
        fun onPanicActionProfessionalMonitoringEnabled(triggerType: TriggerType, isEnabled: Boolean)
    }
}

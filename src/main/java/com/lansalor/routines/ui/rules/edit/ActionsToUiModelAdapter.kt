/*
 * Turns one trigger into the ordered list of rows that its action editor shows, and routes every
 * row's clicks and toggles to the single listener passed in, tagged with the trigger type. Rows
 * come in a fixed order: the edited device's own action types, generic defined actions, device
 * actions aimed at other devices, change-settings actions, one notification row, optional panic
 * rows, and a final add row. The constructor values are only read while converting, and the same
 * instance can convert several triggers. A trigger whose actions are not defined actions yields an
 * empty list.
 */
package com.lansalor.routines.ui.rules.edit

import com.lansalor.base.function.Adapter
import com.lansalor.commonresources.R as CR
import com.lansalor.routines.R
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.actions.ActivatePanicAction
import com.lansalor.routines.domain.common.actions.ChangeDeviceAutomationSettingsAction
import com.lansalor.routines.domain.common.actions.DeviceAction
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.common.actions.Email
import com.lansalor.routines.domain.common.actions.NotificationAction
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.rules.PanicActionAvailability
import com.lansalor.routines.domain.rules.Trigger
import com.lansalor.routines.domain.rules.TriggerActions
import com.lansalor.routines.ui.common.action.ActionUiModel
import com.lansalor.routines.ui.common.action.AddActionListener
import com.lansalor.routines.ui.common.action.AddActionUiModel
import com.lansalor.routines.ui.common.action.ChangeDeviceSettingsActionUiModel
import com.lansalor.routines.ui.common.action.CrossDeviceActionListener
import com.lansalor.routines.ui.common.action.CrossDeviceActionUiModel
import com.lansalor.routines.ui.common.action.DefinedActionUiModel
import com.lansalor.routines.ui.common.action.DeviceActionListener
import com.lansalor.routines.ui.common.action.EmergencyInfoActionListener
import com.lansalor.routines.ui.common.action.EmergencyInfoUiModel
import com.lansalor.routines.ui.common.action.InactiveDeviceActionUiModel
import com.lansalor.routines.ui.common.action.NotificationActionUiModel
import com.lansalor.routines.ui.common.action.OnActionEditListener
import com.lansalor.routines.ui.common.action.PanicActionListener
import com.lansalor.routines.ui.common.action.PanicActionUiModel
import com.lansalor.routines.ui.common.action.SubscriptionInfoActionListener
import com.lansalor.routines.ui.common.action.SupportedDeviceActionUiModel
import com.lansalor.routines.ui.rules.getDefinedActionResource
import com.lansalor.routines.ui.rules.getDeviceActionResource

/**
 * The device parameter is the one being edited, and devices is used to look up other action
 * targets by id. In enabledDeviceAutomationActions, an id that has no entry counts as having no
 * action types enabled in global settings.
 */
internal class ActionsToUiModelAdapter(
    private val supportedDeviceActions: List<DeviceActionType>,
    private val device: ArloDevice,
    private val devices: List<ArloDevice>,
    private val isEditMode: Boolean,
    private val panicAvailability: PanicActionAvailability,
    private val hasRatlsSupport: Boolean,
    private val hasPaidSubscription: Boolean,
    private val currentUserEmail: Email,
    private val actionListener: TriggersToUiModelAdapter.ActionListener,
    private val enabledDeviceAutomationActions: Map<DeviceId, List<DeviceActionType>>
) : Adapter<Trigger, List<ActionUiModel>> {

    /**
     * Rows are appended in section order through buildList. Because every callback captures
     * input.triggerType, a later click reports the trigger it was built for.
     */
    @Suppress("LongMethod", "CyclomaticComplexMethod")
    override fun convert(input: Trigger): List<ActionUiModel> = buildList {
        val actions = input.triggerActions
        if (actions is TriggerActions.DefinedActions) {
            // The result follows the order of supportedDeviceActions, not the order in the
            // trigger. For example, with supported [RecordVideo, TakeSnapshot] and a trigger
            // holding only a TakeSnapshot action that targets this device, one row is produced,
            // for TakeSnapshot.
            val enabledDeviceActions = supportedDeviceActions.filter { hasEnabledDeviceAction(input, it) }

            addAll(enabledDeviceActions.map { deviceActionType ->
                val resource = getDeviceActionResource(deviceActionType)
                // This row is locked. Tapping it asks the listener for subscription info instead
                // of toggling, so the action type is shown but cannot be changed.
                if (isSubscriberExclusivityEnforced(actionType = deviceActionType)) {
                    InactiveDeviceActionUiModel(
                        titleId = resource.title,
                        iconId = resource.drawableId,
                        actionListener = SubscriptionInfoActionListener { actionListener.onSubscriptionInfo() }
                    )
                } else {
                    // The toggle reports the new state together with the action type.
                    // isGlobalSettingsEnabled is looked up for the edited device, not for any
                    // other target.
                    SupportedDeviceActionUiModel(
                        titleId = resource.title,
                        iconId = resource.drawableId,
                        actionListener = DeviceActionListener { isEnabled ->
                            actionListener.onDeviceActionEnabled(input.triggerType, deviceActionType, isEnabled)
                        },
                        isGlobalSettingsEnabled = isGlobalSettingsEnabledPerAction(
                            deviceId = device.deviceId,
                            deviceActionType = deviceActionType
                        )
                    )
                }
            })

            addAll(
                actions.actions.filterNot {
                    // These four kinds are left out here because each gets its own section below.
                    // Every other action type falls into this generic row.
                    it is DeviceAction ||
                            it is ActivatePanicAction ||
                            it is ChangeDeviceAutomationSettingsAction ||
                            it is NotificationAction
                }.map { action ->
                    val actionResource = getDefinedActionResource(action)
                    DefinedActionUiModel(
                        titleId = actionResource.title,
                        iconId = actionResource.drawableId,
                        actionListener = object : CrossDeviceActionListener {
                            override fun onEditAction() = actionListener.onEditAction(input.triggerType, action)
                            override fun onDeleteAction() = actionListener.onDeleteAction(input.triggerType, action)
                        },
                        isArrowVisible = isEditMode && action !is NotificationAction
                    )
                }
            )

            addAll(
                actions.actions.filterIsInstance<DeviceAction>().map { action ->
                    val actionResource = getDefinedActionResource(action)
                    // One DeviceAction can target several devices, so each map entry becomes its
                    // own row and flatten merges the per-action lists. Ids that are not in devices
                    // are dropped. Editing hands the listener a new DeviceAction narrowed to this
                    // one device, while deleting hands it the whole original action.
                    action.actionDevices.mapNotNull { (deviceId, actionConfigs) ->
                        val elemDevice = getDevice(deviceId) ?: return@mapNotNull null
                        CrossDeviceActionUiModel(
                            titleId = actionResource.title,
                            iconId = elemDevice.deviceIcon,
                            actionListener = object : CrossDeviceActionListener {
                                override fun onEditAction() {
                                    // The rebuilt action keeps the type and the configs of just
                                    // this entry, so the editor opens on a single device.
                                    actionListener.onEditAction(
                                        input.triggerType, DeviceAction(action.deviceActionType,
                                            mapOf(deviceId to actionConfigs))
                                    )
                                }
                                override fun onDeleteAction() = actionListener.onDeleteAction(input.triggerType, action)
                            },
                            subTitle = elemDevice.name,
                            isEnabled = isGlobalSettingsEnabledPerAction(
                                deviceId = deviceId,
                                deviceActionType = action.deviceActionType
                            ),
                            isArrowVisible = isEditMode
                        ).takeIf {
                            // The edited device itself is not listed as a cross-device action
                            deviceId != device.deviceId
                        }
                    }
                }.flatten()
            )

            addAll(
                actions.actions.filterIsInstance<ChangeDeviceAutomationSettingsAction>().mapNotNull { action ->
                    val actionResource = getDefinedActionResource(action)
                    // If the target device is not in devices, no row is produced and the action
                    // stays hidden.
                    val actionDevice = getDevice(action.deviceId) ?: return@mapNotNull null
                    ChangeDeviceSettingsActionUiModel(
                        titleId = actionResource.title,
                        iconId = actionResource.drawableId,
                        actionListener = object : CrossDeviceActionListener {
                            override fun onEditAction() = actionListener.onEditAction(input.triggerType, action)
                            override fun onDeleteAction() = actionListener.onDeleteAction(input.triggerType, action)
                        },
                        subTitle = actionDevice.name,
                        isArrowVisible = isEditMode
                    )
                }
            )

            // Without a notification action, a disabled one addressed to the owner is shown
            val notificationAction = actions.actions.filterIsInstance<NotificationAction>().firstOrNull()
                ?: NotificationAction(false, false, listOf(Email.OWNER_EMAIL))
            // Only the first notification action is shown. If the trigger has none, the fallback
            // is passed to the edit callback but is not stored in the trigger here.
            val notificationActionResource = getDefinedActionResource(notificationAction)

            add(
                NotificationActionUiModel(
                    titleId = notificationActionResource.title,
                    subTitle = notificationAction.userEmails.joinToString {
                        // The owner placeholder is replaced by the current user's address.
                        // joinToString uses its default separator, so the owner plus one other
                        // entry renders as the user's address, a comma and a space, then the other
                        // value.
                        if (it.isOwnerEmail()) currentUserEmail.value else it.value
                    },
                    iconId = notificationActionResource.drawableId,
                    actionListener = OnActionEditListener { actionListener.onEditAction(input.triggerType, notificationAction) }
                )
            )

            // The is-check smart-casts panicAvailability, which gives access to the per-feature
            // states below. All three toggles read their values from the first
            // ActivatePanicAction. When there is none, each toggle shows as off.
            if (panicAvailability is PanicActionAvailability.Available) {
                val panicAction = actions.actions.filterIsInstance<ActivatePanicAction>().firstOrNull()

                // Each panic feature follows the same rule. Unavailable hides the row, Available
                // makes it editable, and any other state shows the row read-only.
                if (panicAvailability.lightsState != PanicActionAvailability.Available.PanicActionState.Unavailable) {
                    add(
                        PanicActionUiModel(
                            titleId = CR.string.cw_Lights,
                            iconId = com.lansalor.commonresources.R.drawable.light_off,
                            actionListener = PanicActionListener { isEnabled ->
                                actionListener.onPanicActionLightsEnabled(input.triggerType, isEnabled)
                            },
                            isEnabled = panicAction?.isLightsEnabled ?: false,
                            isEditable = panicAvailability.lightsState == PanicActionAvailability.Available.PanicActionState.Available
                        )
                    )
                }

                if (panicAvailability.sirensState != PanicActionAvailability.Available.PanicActionState.Unavailable) {
                    add(
                        PanicActionUiModel(
                            titleId = CR.string.cw_Sirens,
                            iconId = R.drawable.activate_siren,
                            actionListener = PanicActionListener { isEnabled ->
                                actionListener.onPanicActionSirensEnabled(input.triggerType, isEnabled)
                            },
                            isEnabled = panicAction?.isSirensEnabled ?: false,
                            isEditable = panicAvailability.sirensState == PanicActionAvailability.Available.PanicActionState.Available
                        )
                    )
                }

                // Professional monitoring is a toggle only when its state is not Unavailable. The
                // info row below covers the Unavailable case.
                if (panicAvailability.professionalMonitoringState != PanicActionAvailability.Available.PanicActionState.Unavailable) {
                    add(
                        PanicActionUiModel(
                            titleId = CR.string.aa3fa706f20bc0b7858b7ae6932261940,
                            iconId = R.drawable.routines_emergency_icon,
                            actionListener = PanicActionListener { isEnabled ->
                                actionListener.onPanicActionProfessionalMonitoringEnabled(input.triggerType, isEnabled)
                            },
                            isEnabled = panicAction?.isProfessionalMonitoringEnabled ?: false,
                            isEditable = panicAvailability.professionalMonitoringState == PanicActionAvailability.Available.PanicActionState.Available
                        )
                    )
                }

                // This row takes the monitoring toggle's place when the user is eligible but the
                // state is Unavailable, so the two rows never appear together. Tapping it opens
                // subscription info.
                if (panicAvailability.isProfessionalMonitoringEligible &&
                    panicAvailability.professionalMonitoringState == PanicActionAvailability.Available.PanicActionState.Unavailable
                ) {
                    add(
                        EmergencyInfoUiModel(
                            titleId = CR.string.aa3fa706f20bc0b7858b7ae6932261940,
                            iconId = R.drawable.routines_emergency_icon,
                            actionListener = EmergencyInfoActionListener { actionListener.onSubscriptionInfo() }
                        )
                    )
                }
            }

            // The add row is always last and is present for every defined-actions trigger, even
            // when the trigger has no actions.
            add(
                AddActionUiModel(
                    titleId = CR.string.aa31481311f7cfbd48b2c2fadf6096a53,
                    actionListener = AddActionListener { actionListener.onAddAction(input.triggerType) }
                )
            )
        }
    }

    /**
     * The result is true only when the map has an entry for the device and that list contains the
     * type. A missing entry gives false, not null.
     */
    private fun isGlobalSettingsEnabledPerAction(deviceId: DeviceId, deviceActionType: DeviceActionType): Boolean {
        return enabledDeviceAutomationActions[deviceId]?.contains(deviceActionType) == true
    }

    private fun isSubscriberExclusivityEnforced(actionType: DeviceActionType): Boolean {
        // For example, RecordVideo with neither a paid subscription nor Ratls support gives true.
        // If either flag is true the result is false, and any other action type is never locked.
        return actionType.isSubscriberExclusiveActionType() && !hasPaidSubscription && !hasRatlsSupport
    }

    private fun DeviceActionType.isSubscriberExclusiveActionType(): Boolean {
        // Exactly two action types are treated as needing a subscription.
        return this == DeviceActionType.RecordVideo || this == DeviceActionType.TakeSnapshot
    }

    private fun hasEnabledDeviceAction(trigger: Trigger, actionType: DeviceActionType): Boolean {
        val actions = trigger.triggerActions
        // This repeats the defined-actions check so the helper can be called on any trigger and
        // returns false for the others.
        if (actions !is TriggerActions.DefinedActions) return false
        // Map.contains checks keys, so a match needs the edited device's id among the action's
        // targets. An action that only targets other devices does not count.
        return actions.actions.any { it is DeviceAction && it.deviceActionType == actionType && it.actionDevices.contains(device.deviceId) }
    }

    /**
     * This is a linear scan. With duplicate ids the first one wins, and a null result makes
     * callers skip the row.
     */
    private fun getDevice(deviceId: DeviceId): ArloDevice? = devices.firstOrNull { it.deviceId == deviceId }
}

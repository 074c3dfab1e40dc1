/*
 * Turns one domain Action into the row models that list an automation's actions. Each row carries
 * a title and icon resource, a subtitle and an edit callback. The constructor holds every lookup
 * that convert needs: known devices, display names keyed by mode, automation, geofence and
 * schedule id, the enabled action types for each device, and the signed-in user's email. Each
 * branch of convert resolves its names and resources, then wraps the single
 * OnEditAutomationActionListener in an OnActionEditListener that reports an action back. Most
 * action types give one row, a DeviceAction gives one row per device it can resolve, and three
 * types throw.
 */
package com.lansalor.routines.ui.common.action

import com.lansalor.base.function.Adapter
import com.lansalor.commonresources.R as CommonR
import com.lansalor.routines.R
import com.lansalor.routines.domain.automations.AutomationId
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.actions.ActivatePanicAction
import com.lansalor.routines.domain.common.actions.ChangeAutomationsEnabledAction
import com.lansalor.routines.domain.common.actions.ChangeDeviceAutomationSettingsAction
import com.lansalor.routines.domain.common.actions.ChangeEnabledRulesAction
import com.lansalor.routines.domain.common.actions.ChangeGeofencesEnabledAction
import com.lansalor.routines.domain.common.actions.ChangeModeAction
import com.lansalor.routines.domain.common.actions.ChangeSchedulesEnabledAction
import com.lansalor.routines.domain.common.actions.DeviceAction
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.common.actions.ExecuteShortcutsAction
import com.lansalor.routines.domain.common.actions.NotificationAction
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.geofences.GeofenceId
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.schedules.ScheduleId
import com.lansalor.routines.ui.rules.getDefinedActionResource

/**
 * The name maps are read with getValue, so each must already hold every id and mode that the
 * converted actions refer to. Missing entries in devices or enabledDeviceAutomationActions only
 * drop rows or set their flags to false.
 */
class AutomationsActionToUiModelAdapter(
    private val devices: List<ArloDevice>,
    private val actionListener: OnEditAutomationActionListener,
    private val currentUserEmail: String,
    private val modeNames: Map<ModeType, String>,
    private val automationNames: Map<AutomationId, String>,
    private val geofenceNames: Map<GeofenceId, String>,
    private val scheduleNames: Map<ScheduleId, String>,
    private val enabledDeviceAutomationActions: Map<DeviceId, List<DeviceActionType>>
) : Adapter<Action, List<ActionUiModel>> {
    /**
     * Receives the action that a row stands for; for device actions this is a copy narrowed to one
     * device, not the original input.
     */
    fun interface OnEditAutomationActionListener {
        fun invoke(action: Action)
    }

    /**
     * buildList collects whatever the branch adds, so a result can be empty when the device is not
     * found, hold one row, or hold several for a DeviceAction.
     */
    override fun convert(input: Action): List<ActionUiModel> = buildList<ActionUiModel> {
        // ActivatePanicAction, ChangeEnabledRulesAction and ExecuteShortcutsAction reach the last
        // branch and throw NotImplementedError, so callers must not pass them here.
        when (input) {
            is ChangeAutomationsEnabledAction -> {
                val title = CommonR.string.a26cb409b1ea4bdc429e5a824bf5dcbf6
                // getValue throws NoSuchElementException when the automation id has no entry in
                // automationNames.
                val titleString = automationNames.getValue(input.automationId)
                // The subtitle shows the target state: one string when the action enables the
                // automation, status_label_disabled when it disables it.
                val subTitleId = if (input.isEnabled) CommonR.string.a00d23a76e43b46dae9ec7aa9dcbebb32 else CommonR.string.status_label_disabled
                val iconId = R.drawable.automations_general_icon
                // Hands back the unchanged input, so the listener receives the whole action.
                val listener = object : OnActionEditListener {
                    override fun invoke() = actionListener.invoke(input)
                }

                add(
                    ChangeAutomationEnabledActionUiModel(
                        titleId = title,
                        actionListener = listener,
                        iconId = iconId,
                        titleString = titleString,
                        subTitleId = subTitleId,
                        isArrowVisible = true
                    )
                )
            }
            is ChangeDeviceAutomationSettingsAction -> {
                val actionResource = getDefinedActionResource(input)
                // When deviceId matches no entry in devices, nothing is added and the result is an
                // empty list; otherwise the device name becomes the subtitle.
                getDevice(input.deviceId)?.let { device ->
                    val listener = object : OnActionEditListener {
                        override fun invoke() = actionListener.invoke(input)
                    }

                    add(
                        ChangeDeviceSettingsActionUiModel(
                            titleId = actionResource.title,
                            iconId = actionResource.drawableId,
                            actionListener = listener,
                            subTitle = device.name,
                            isArrowVisible = true
                        )
                    )
                }
            }
            is ChangeModeAction -> {
                val titleId = CommonR.string.aa9a7198c63ec0f16a965328935eff00d
                // A mode missing from modeNames makes getValue throw.
                val modeName = modeNames.getValue(input.mode)
                // This when is an expression, so it must cover every ModeType; a new mode will not
                // compile until it gets an icon here.
                val icon = when (input.mode) {
                    ModeType.ArmHome -> CommonR.drawable.ic_armed_home
                    ModeType.ArmAway -> CommonR.drawable.ic_armed_away
                    ModeType.Standby -> CommonR.drawable.ic_standby
                }
                val listener = object : OnActionEditListener {
                    override fun invoke() = actionListener.invoke(input)
                }

                add(
                    DefinedActionUiModel(
                        titleId = titleId,
                        iconId = icon,
                        actionListener = listener,
                        subTitle = modeName,
                        isArrowVisible = true // always
                    )
                )
            }
            is ChangeGeofencesEnabledAction -> {
                val title = CommonR.string.a62a00c6fb81d945e8f751e5460df60bb
                // Same pattern as the automation branch, but with geofenceNames; an unknown
                // geofence id throws from getValue.
                val titleString = geofenceNames.getValue(input.geofenceId)
                val subTitleId = if (input.isEnabled) CommonR.string.a00d23a76e43b46dae9ec7aa9dcbebb32 else CommonR.string.status_label_disabled
                val iconId = R.drawable.automations_location_icon
                val listener = object : OnActionEditListener {
                    override fun invoke() = actionListener.invoke(input)
                }

                add(
                    ChangeAutomationEnabledActionUiModel(
                        titleId = title,
                        actionListener = listener,
                        iconId = iconId,
                        titleString = titleString,
                        subTitleId = subTitleId,
                        isArrowVisible = true
                    )
                )
            }
            is ChangeSchedulesEnabledAction -> {
                val title = CommonR.string.a25f7347236b51a5eae4ba01a7862cb55
                // Same pattern with scheduleNames; every schedule id used by an action needs a
                // name.
                val titleString = scheduleNames.getValue(input.scheduleId)
                val subTitleId = if (input.isEnabled) CommonR.string.a00d23a76e43b46dae9ec7aa9dcbebb32 else CommonR.string.status_label_disabled
                val iconId = R.drawable.schedule_icon
                val listener = object : OnActionEditListener {
                    override fun invoke() = actionListener.invoke(input)
                }

                add(
                    ChangeAutomationEnabledActionUiModel(
                        titleId = title,
                        actionListener = listener,
                        iconId = iconId,
                        titleString = titleString,
                        subTitleId = subTitleId,
                        isArrowVisible = true
                    )
                )
            }
            is NotificationAction -> {
                val actionResource = getDefinedActionResource(input)
                val title = actionResource.title
                // Builds the recipient list with joinToString's default ", " separator. Any entry
                // whose isOwnerEmail() is true shows currentUserEmail instead of its stored value.
                // For example, three entries where only the first is the owner give
                // currentUserEmail followed by the other two values.
                val userEmails = input.userEmails.joinToString(transform = {
                    val value = it.value
                    if (it.isOwnerEmail()) currentUserEmail else value
                })
                val icon = actionResource.drawableId
                val listener = object : OnActionEditListener {
                    override fun invoke() = actionListener.invoke(input)
                }

                add(
                    NotificationActionUiModel(
                        titleId = title,
                        iconId = icon,
                        actionListener = listener,
                        subTitle = userEmails
                    )
                )
            }
            is DeviceAction -> {
                val actionResource = getDefinedActionResource(input)
                // flatMap destructures each device-to-state entry into a one-row list, or into an
                // empty list when getDevice finds nothing, so unknown ids are skipped. A
                // DeviceAction over three devices, one of them unknown, yields two rows in the
                // map's iteration order.
                val models = input.actionDevices.flatMap { (deviceId, deviceActionState) ->
                    getDevice(deviceId)?.let { device ->
                        val listener = object : OnActionEditListener {
                            // Reports a new DeviceAction with the same type but only this row's
                            // device and state, so editing one row addresses one device.
                            override fun invoke() = actionListener.invoke(
                                DeviceAction(
                                    input.deviceActionType,
                                    mapOf(deviceId to deviceActionState)
                                )
                            )
                        }

                        // Arrow visibility and isEnabled come from the same lookup. Both are true
                        // only when enabledDeviceAutomationActions lists this action type for the
                        // device, and both are false when the device has no entry.
                        listOf(
                            CrossDeviceActionUiModel(
                                titleId = actionResource.title,
                                iconId = actionResource.drawableId,
                                actionListener = listener,
                                subTitle = device.name,
                                isArrowVisible = isGlobalSettingsEnabledPerAction(
                                    deviceId,
                                    input.deviceActionType
                                ),
                                isEnabled = isGlobalSettingsEnabledPerAction(
                                    deviceId,
                                    input.deviceActionType
                                )
                            )
                        )
                    } ?: emptyList()
                }

                addAll(models)
            }
            is ActivatePanicAction,
            is ChangeEnabledRulesAction,
            is ExecuteShortcutsAction -> throw NotImplementedError("$input action is not supported")
        }
    }

    /**
     * Check if an action is enabled in global settings per a specific device.
     */
    private fun isGlobalSettingsEnabledPerAction(deviceId: DeviceId, eventType: DeviceActionType) =
        enabledDeviceAutomationActions[deviceId]?.contains(eventType) ?: false

    /**
     * Finds the device with the given deviceId.
     */
    private fun getDevice(deviceId: DeviceId): ArloDevice? =
        devices.find { device -> device.deviceId == deviceId }
}

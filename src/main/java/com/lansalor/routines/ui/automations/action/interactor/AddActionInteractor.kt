/*
 * Computes the action list that results from adding one action to currentActions, returning a new
 * list instead of editing the input. invoke() dispatches on the action's type. Device actions are
 * merged into an existing action of the same device action type, after conflicting types are
 * deleted for the affected devices. Per-device settings and enable/disable actions replace an
 * entry with the same key in place. Any other action replaces every action of its class. The three
 * enable/disable kinds share addOrReplaceAction and differ only in the id their predicate
 * compares.
 */
package com.lansalor.routines.ui.automations.action.interactor

import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.actions.ChangeAutomationsEnabledAction
import com.lansalor.routines.domain.common.actions.ChangeDeviceAutomationSettingsAction
import com.lansalor.routines.domain.common.actions.ChangeGeofencesEnabledAction
import com.lansalor.routines.domain.common.actions.ChangeSchedulesEnabledAction
import com.lansalor.routines.domain.common.actions.DeviceAction
import com.lansalor.routines.domain.device.capabilities.interactor.GetReplaceableDeviceActionTypesInteractor

class AddActionInteractor(
    private val action: Action,
    private val currentActions: List<Action>,
    private val getReplaceableDeviceActionTypesInteractor: GetReplaceableDeviceActionTypesInteractor
) {
    suspend operator fun invoke(): List<Action> {
        when (action) {
            is DeviceAction -> {
                // This is looked up in the list before the removals run. The removals below
                // exclude the new action's own type, and the merged result later takes this
                // entry's position.
                val sameTypeAction = currentActions.find {
                    it is DeviceAction && it.deviceActionType == action.deviceActionType
                } as? DeviceAction
                val actionsToRemove = mutableListOf<Action>()
                // Destructuring a map entry yields its key, so this loops over each device id in
                // the new action.
                action.actionDevices.forEach { (deviceId) ->
                    val replaceableTools = getReplaceableDeviceActionTypesInteractor(
                        deviceId,
                        action.deviceActionType
                    )
                    // Every replaceable type except the one being added becomes a removal request
                    // for just this device, carrying an empty list for it.
                    replaceableTools
                        .filter { deviceAction -> deviceAction != action.deviceActionType }
                        .forEach { deviceAction ->
                            actionsToRemove.add(
                                DeviceAction(
                                    deviceAction,
                                    mapOf(deviceId to listOf())
                                )
                            )
                        }
                }
                // Removals run one after another, each on the list left by the previous one. With
                // nothing to remove, the list stays as currentActions.
                val actionDeleteMap = actionsToRemove.fold(currentActions) { acc, actionToRemove ->
                    DeleteActionInteractor(actionToRemove, acc)()
                }
                val actions = actionDeleteMap.toMutableList()
                return if (sameTypeAction != null) {
                    val finalList: MutableList<Action> = actions
                    // Map addition merges devices. For example, an existing type A action on d1
                    // plus a new one on d2 becomes one A action on d1 and d2, and for a device
                    // present in both, the new action's list wins.
                    finalList[actions.indexOf(sameTypeAction)] = sameTypeAction.copy(
                        actionDevices = sameTypeAction.actionDevices + action.actionDevices
                    )
                    finalList
                } else {
                    actions + action
                }
            }
            is ChangeDeviceAutomationSettingsAction -> {
                val sameDeviceAction = currentActions.find {
                    it is ChangeDeviceAutomationSettingsAction && it.deviceId == action.deviceId
                } as? ChangeDeviceAutomationSettingsAction
                return if (sameDeviceAction != null) {
                    currentActions.toMutableList().also {
                        // Only one settings action per device is kept, and a replacement keeps the
                        // old one's position.
                        it[it.indexOf(sameDeviceAction)] = action
                    }
                } else {
                    currentActions + action
                }
            }
            is ChangeSchedulesEnabledAction -> {
                return addOrReplaceAction(
                    action,
                    { comparingAction ->
                        (comparingAction as? ChangeSchedulesEnabledAction)?.scheduleId == action.scheduleId
                    },
                    currentActions
                )
            }
            is ChangeGeofencesEnabledAction -> {
                return addOrReplaceAction(
                    action,
                    { comparingAction ->
                        (comparingAction as? ChangeGeofencesEnabledAction)?.geofenceId == action.geofenceId
                    },
                    currentActions
                )
            }
            is ChangeAutomationsEnabledAction -> {
                return addOrReplaceAction(
                    action,
                    { comparingAction ->
                        (comparingAction as? ChangeAutomationsEnabledAction)?.automationId == action.automationId
                    },
                    currentActions
                )
            }
            else -> {
                // Any other action is allowed only once per class:
                // the new action replaces the old one.
                return currentActions.filter { oldAction ->
                    oldAction.javaClass != action.javaClass
                } + action
            }
        }
    }

    private fun addOrReplaceAction(
        newAction: Action,
        sameActionPredicate: (Action) -> Boolean,
        allActions: List<Action>
    ): List<Action> {
        // Only the first match is replaced, keeping its position. With no match, the new action is
        // appended to the end of currentActions.
        val sameEnableDisableAction = allActions.find(sameActionPredicate)
        return if (sameEnableDisableAction == null) {
            currentActions + newAction
        } else {
            allActions.toMutableList().also {
                it[allActions.indexOf(sameEnableDisableAction)] = newAction
            }
        }
    }
}

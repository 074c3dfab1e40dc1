/*
 * Works out which actions remain when one action is deleted from a saved list, and returns the
 * result as a list without changing the input. The branch is chosen by the kind of action being
 * deleted. A device action takes its devices out of the first saved action of the same device
 * action type. The enable and settings actions drop every entry with the same id. Any other action
 * is removed as a single element.
 */
package com.lansalor.routines.ui.automations.action.interactor

import com.lansalor.routines.domain.automations.AutomationId
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.actions.ChangeAutomationsEnabledAction
import com.lansalor.routines.domain.common.actions.ChangeDeviceAutomationSettingsAction
import com.lansalor.routines.domain.common.actions.ChangeGeofencesEnabledAction
import com.lansalor.routines.domain.common.actions.ChangeSchedulesEnabledAction
import com.lansalor.routines.domain.common.actions.DeviceAction
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.geofences.GeofenceId
import com.lansalor.routines.domain.schedules.ScheduleId

/**
 * Both inputs are fixed at construction, so repeated invoke calls give the same result.
 */
internal class DeleteActionInteractor(
    private val actionToDelete: Action,
    private val actions: List<Action>,
) {

    /**
     * Branches are tested in order against the runtime type of actionToDelete, and the first match
     * wins; the result is a new list or the input list itself.
     */
    operator fun invoke(): List<Action> {
        return when {
            // For device actions, remove the deleted action's devices from the first saved
            // action of the same type; drop that action once no devices are left
            actionToDelete is DeviceAction -> {
                val firstSameTypeDeviceAction = actions.firstOrNull {
                    it is DeviceAction &&
                        it.deviceActionType == actionToDelete.deviceActionType
                } as? DeviceAction

                // No saved action of that type exists, so the input list comes back unchanged.
                if (firstSameTypeDeviceAction == null) {
                    actions
                } else {
                    // Map minus keys: saved devices {A, B} minus deleted {B} gives {A}; deleting
                    // {A, B} leaves the map empty.
                    val devices = firstSameTypeDeviceAction.actionDevices -
                        actionToDelete.actionDevices.keys

                    if (devices.isEmpty()) {
                        // List minus removes only the first element equal to that action.
                        actions.minus(firstSameTypeDeviceAction)
                    } else {
                        val newAction = firstSameTypeDeviceAction.copy(actionDevices = devices)
                        val result = actions.toMutableList()
                        // The edited action keeps its original position in the list.
                        val index = actions.indexOf(firstSameTypeDeviceAction)
                        result[index] = newAction
                        result
                    }
                }
            }

            actionToDelete is ChangeDeviceAutomationSettingsAction -> {
                // Removes every entry for the same device, so duplicates go too; the next three
                // branches do the same by schedule, geofence and automation id.
                actions.filterNot {
                    it is ChangeDeviceAutomationSettingsAction &&
                        it.deviceId == actionToDelete.deviceId
                }
            }

            actionToDelete is ChangeSchedulesEnabledAction -> {
                actions.filterNot {
                    it is ChangeSchedulesEnabledAction &&
                        it.scheduleId == actionToDelete.scheduleId
                }
            }

            actionToDelete is ChangeGeofencesEnabledAction -> {
                actions.filterNot {
                    it is ChangeGeofencesEnabledAction &&
                        it.geofenceId == actionToDelete.geofenceId
                }
            }

            actionToDelete is ChangeAutomationsEnabledAction -> {
                actions.filterNot {
                    it is ChangeAutomationsEnabledAction &&
                        it.automationId == actionToDelete.automationId
                }
            }

            else -> actions.minus(actionToDelete) // in any other case just delete the action
        }
    }
}

/*
 * Narrows the devices that support a given action type to those that can still take it, given the
 * held list of actions. For each candidate, the types that type may replace are fetched. If any
 * held action of one of those types already maps the device, the device is dropped. Otherwise it
 * is kept only when its enabled actions contain the type. The held actions are fixed at
 * construction, so a changed list needs a new instance.
 */
package com.lansalor.routines.domain.device.capabilities.interactor

import com.lansalor.routines.domain.common.actions.DeviceAction
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.interactor.GetDevicesBySupportedActionTypeInteractor
import com.lansalor.routines.domain.device.settings.interactor.GetEnabledDeviceAutomationActionsInteractor

/**
 * Returns a list of [ArloDevice] which are available to be added in a specific [DeviceActionType]
 */
class GetAvailableDevicesPerDeviceActionTypeInteractor(
    private val deviceActions: List<DeviceAction>,
    private val getDevicesBySupportedActionTypeInteractor: GetDevicesBySupportedActionTypeInteractor,
    private val getReplaceableDeviceActionTypesInteractor: GetReplaceableDeviceActionTypesInteractor,
    private val getEnabledDeviceAutomationActionsInteractor: GetEnabledDeviceAutomationActionsInteractor
) {
    suspend operator fun invoke(
        deviceActionType: DeviceActionType
    ): List<ArloDevice> {
        // Candidates are checked one at a time, each making its own suspending calls, and the
        // order the supporting devices come in is kept.
        return getDevicesBySupportedActionTypeInteractor(deviceActionType)
            .filter { device ->
                isActionAvailable(
                    deviceActionType = deviceActionType,
                    deviceId = device.deviceId
                )
            }
    }

    private suspend fun isActionAvailable(
        deviceActionType: DeviceActionType,
        deviceId: DeviceId
    ): Boolean {
        val replaceableActions = getReplaceableDeviceActionTypesInteractor(
            deviceId = deviceId,
            currentDeviceActionType = deviceActionType
        )

        val actionAlreadyUsed =
            deviceActions.any {
                // A device counts as used only when both hold: the action's type is replaceable,
                // and the device is a key in that action's device map.
                it.deviceActionType in replaceableActions &&
                        it.actionDevices.keys.contains(deviceId)
            }
        return if (actionAlreadyUsed) {
            false
        } else {
            getEnabledDeviceAutomationActionsInteractor(deviceId).contains(deviceActionType)
        }
    }
}

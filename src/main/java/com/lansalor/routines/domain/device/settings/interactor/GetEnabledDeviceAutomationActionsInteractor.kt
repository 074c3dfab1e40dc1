/*
 * Lists the action types currently enabled for a device, taken from its stored automation
 * settings.
 */
package com.lansalor.routines.domain.device.settings.interactor

import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.actions.common.BaseActionsSettingsWrapper

/**
 * Fetch the list of current enabled actions of the device with the given [deviceId]
 */
class GetEnabledDeviceAutomationActionsInteractor(
    private val automationSettingsRepository: DeviceAutomationSettingsRepository
) {
    /**
     * A new settings interactor is built for the given device on each call. Each action entry is
     * then wrapped, and its key is kept only when the wrapper reports it enabled. For example,
     * entries for A (enabled) and B (disabled) give [A], and no enabled entries give an empty
     * list.
     */
    suspend operator fun invoke(deviceId: DeviceId): List<DeviceActionType> =
        GetDeviceAutomationSettingsInteractor(
            deviceId, automationSettingsRepository
        ).invoke().actionsSettings.mapNotNull { (deviceActionType, actionSettings) ->
            deviceActionType.takeIf { BaseActionsSettingsWrapper(actionSettings).isEnabled }
        }
}

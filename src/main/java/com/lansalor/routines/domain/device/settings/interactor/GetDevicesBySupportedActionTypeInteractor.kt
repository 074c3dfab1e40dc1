/*
 * Keeps only the devices whose supported actions include a given action type. Every device in the
 * provider list is checked.
 */
package com.lansalor.routines.domain.device.settings.interactor

import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.capabilities.interactor.GetSupportedDeviceActionsInteractor
import com.lansalor.routines.domain.device.settings.DevicesProvider

/**
 * Retrieve the list of supported device for the given [DeviceActionType]
 */
class GetDevicesBySupportedActionTypeInteractor(
    private val devicesProvider: DevicesProvider,
    private val getSupportedDeviceActionsInteractor: GetSupportedDeviceActionsInteractor
) {

    /**
     * The suspend lookup runs once per device, one after another, inside filter. Its cost grows
     * with the number of devices. Matching devices keep the provider's order, and the result is
     * empty when none match.
     */
    suspend operator fun invoke(actionType: DeviceActionType): List<ArloDevice> =
        devicesProvider.allDevices.filter { device ->
            getSupportedDeviceActionsInteractor(device.deviceId).contains(actionType)
        }
}

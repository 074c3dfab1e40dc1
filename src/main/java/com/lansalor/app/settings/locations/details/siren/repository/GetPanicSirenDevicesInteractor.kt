/*
 * Builds the siren device list for the settings screen. It fetches devices that support the
 * SirenOn action, removes duplicate device ids, and maps each remaining device to a row. A row is
 * marked selected when its id string appears in the given enabled list.
 */
package com.lansalor.app.settings.locations.details.siren.repository

import com.lansalor.app.settings.locations.details.siren.SirenContract
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.settings.interactor.GetDevicesBySupportedActionTypeInteractor

/**
 * Interactor responsible of fetching all siren capable devices, marking the ones that are enabled
 *
 */
class GetPanicSirenDevicesInteractor(
    private val getDevicesBySupportedActionTypeInteractor: GetDevicesBySupportedActionTypeInteractor
) {

    suspend operator fun invoke(
        enabledDevices: List<String>
    ): List<SirenContract.Device> {
        val unitedDevices = getDevicesBySupportedActionTypeInteractor(DeviceActionType.SirenOn)

        // distinctBy keeps the first device seen for each id, so a device returned twice produces
        // one row.
        val devices = unitedDevices
            .distinctBy { it.deviceId }
            .map {
                SirenContract.Device(
                    deviceName = it.name,
                    selected = enabledDevices.contains(it.deviceId.value),
                    domainMeta = SirenContract.Device.DomainMetadata(
                        deviceId = it.deviceId.value,
                    )
                )
            }
        return devices
    }
}

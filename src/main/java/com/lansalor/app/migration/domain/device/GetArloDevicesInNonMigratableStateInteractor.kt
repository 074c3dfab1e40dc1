/*
 * Lists gateway devices that the user owns and that are provisioned or synced, but that lack Arlo
 * Automation 3 support or are offline. Each one is mapped to an ArloDevice with an update flag,
 * and the list is deduplicated by device id.
 */
package com.lansalor.app.migration.domain.device

import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.devices.enums.USER_ROLE
import com.lansalor.devices.setup.interactor.IsDeviceUpdateAvailableInteractor
import com.lansalor.devices.DeviceUtils
import com.lansalor.migration.domain.device.ArloDevice
import com.lansalor.migration.domain.device.GetArloDevicesThatWillNotWorkAfterAccountMigration

class GetArloDevicesInNonMigratableStateInteractor(private val deviceUtils: DeviceUtils): GetArloDevicesThatWillNotWorkAfterAccountMigration {

    override suspend fun invoke(): List<ArloDevice> {
        return deviceUtils.getDeviceStream()
            .filter { it.state == DEVICE_STATE.provisioned || it.state == DEVICE_STATE.synced }
            .filter { it.userRole == USER_ROLE.OWNER }
            .filter { it is GatewayArloSmartDevice }
            .filterNot {
                // A device is dropped only when its capabilities exist, report Automation 3 and
                // the device is online; null capabilities or a null answer fall to else, so the
                // device is kept.
                when(it.getDeviceCapabilities()?.hasArloAutomation3()) {
                    true -> it.isOnline
                    else -> false
                }
            }
            .map {
                // A null deviceId throws here, and distinctBy later keeps the first device mapped
                // for each id.
                ArloDevice(
                    uniqueId = it.deviceId!!,
                    name = it.deviceName,
                    modelId = it.modelId,
                    isOnline = it.isOnline,
                    hasUpdate = IsDeviceUpdateAvailableInteractor(it).invoke()
                )
            }
            .toList()
            .distinctBy { it.uniqueId }
    }
}

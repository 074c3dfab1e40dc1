/*
 * Resolves a user location's gateway ids into base locations that can switch modes. Unknown ids
 * are dropped, as are gateways without mode-switch permission or that are not provisioned. Each
 * gateway then maps to its automation-config location, or to itself if it is a base station.
 * AP-mode chime models are removed, and the result is sorted by gateway unique id.
 */
package com.lansalor.app.modes.select

import com.lansalor.app.automation.config.ArloAutomationConfig
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.devices.modes.BaseLocation
import com.lansalor.devices.utils.device.DeviceModelUtils
import com.lansalor.locations.domain.model.UserLocation

/**
 * Interactor that finds the BaseLocations of this UserLocation's provisioned gateways that can switch modes,
 * sorted by gateway unique id.
 */
class GetUserLocationTriggeredDevicesInteractor(
    private val location: UserLocation,
    private val deviceUtils: DeviceUtils,
    private val automationConfig: ArloAutomationConfig
) {

    fun invoke(): List<BaseLocation> = location.gatewayDevices
        .asSequence()
        .mapNotNull {
            deviceUtils.getGatewayArloSmartDeviceByUniqueId(it)
        }
        .filter {
            it.permissions.canModesSwitch() && it.state == DEVICE_STATE.provisioned
        }
        .mapNotNull {
            findBaseLocationForGateway(it)
        }
        .filterNot {
            DeviceModelUtils.isApModeChimeModelId(it.locationGatewayModelId)
        }
        .toList()
        .sortedBy { it.locationGatewayUniqueId }

    private fun findBaseLocationForGateway(gateway: GatewayArloSmartDevice): BaseLocation? {
        // The config entry keyed by unique id wins, and a gateway that is not a BaseStation and
        // has no entry yields null and is skipped.
        return automationConfig.getLocationById(gateway.uniqueId) ?: gateway as? BaseStation
    }

    private fun hasChildDevices(gateway: GatewayArloSmartDevice): Boolean {
        return deviceUtils.getProvisionedDevicesByParentId(gateway.deviceId, ArloSmartDevice::class.java).isNotEmpty()
    }
}

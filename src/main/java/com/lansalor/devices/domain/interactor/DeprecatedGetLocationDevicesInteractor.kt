/*
 * Collects the devices of one user location in display order: groups are sorted by groupOrder,
 * each group's devices by their order value, and only provisioned or synced devices are kept. With
 * includeBaseStation, each device's parent is put ahead of it, then remaining provisioned gateway
 * devices are appended. Without it, the gateway ids that resolve to a SecurityHub are appended
 * after the group devices.
 */
package com.lansalor.devices.domain.interactor

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.locations.domain.model.UserLocationGroup

@Deprecated("Use GetLocationDevicesInteractor in new usages. New class moved dynamic parameters to the 'invoke' method for convenience.")
class DeprecatedGetLocationDevicesInteractor(
    private val location: UserLocation,
    private val deviceUtils: DeviceUtils,
    private val includeBaseStation: Boolean,
) {

    fun invoke(): List<ArloSmartDevice> {
        val allDevices = location.locationGroups
            .sortedBy { it.groupOrder }
            .map { group -> getDevicesInGroup(group) }
            .flatten()
            .toList()

        return allDevices +
                if (includeBaseStation) {
                    // Gateways already added as parents inside the groups are skipped here, so
                    // each base station appears only once in the result.
                    val basestations = location.gatewayDevices
                        .mapNotNull { deviceUtils.getDeviceByUniqueId(it, ArloSmartDevice::class.java) }
                        .filter { basestation ->
                            basestation.state == DEVICE_STATE.provisioned &&
                                    !allDevices.contains(basestation) &&
                                    !basestation.isApModeDevice && !basestation.isCameraBuiltInBasestation
                        }
                        .toList()
                    basestations
                } else {
                    val securityHubs = location.gatewayDevices
                        .mapNotNull { deviceUtils.getDeviceByUniqueId(it, SecurityHub::class.java) }
                        .toList()
                    securityHubs
                }
    }

    private fun getDevicesInGroup(group: UserLocationGroup): List<ArloSmartDevice> {
        val deviceList: MutableList<ArloSmartDevice?> = mutableListOf()
        // The entries are ordered by the number in their second value, so {b=2, a=1} yields a then
        // b; toMap keeps that insertion order, and the keys are the device unique ids.
        group.deviceOrder.toList()
            .sortedBy { it.second.toInt() }
            .toMap()
            .keys
            .asSequence()
            .mapNotNull { deviceUniqueId -> deviceUtils.getNonGatewayDeviceByUniqueId(deviceUniqueId) }
            .filter { device -> device.state == DEVICE_STATE.provisioned || device.state == DEVICE_STATE.synced }
            .forEach { device ->
                if (includeBaseStation) {
                    // add parent basestation before camera
                    if (!deviceList.contains(device.parent) && !device.isApModeDevice && !device.isCameraBuiltInBasestation) {
                        // The contains check stops a parent shared by several cameras from being
                        // added twice; a null parent is also added once and removed by
                        // filterNotNull at the end.
                        deviceList.add(device.parent)
                    }
                }
                deviceList.add(device)
            }

        return deviceList.filterNotNull()
    }
}

package com.lansalor.app.settings.userdevices

import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.locations.domain.model.UserLocationGroup

class GetLocationDevicesInteractor(
        private val location: UserLocation,
        private val deviceUtils: DeviceUtils,
        private val includeBaseStation: Boolean
) {

    /**
     * Order is groups by groupOrder, devices within each group by their order value, then gateway
     * devices.
     */
    operator fun invoke(): List<ArloSmartDevice> {

        // Get available cameras and sensors in this location
        val availableDevices = location.locationGroups
                .sortedBy { it.groupOrder }
                .map { group -> getDevicesInGroup(group) }
                .flatten()
                .toList()

        // Either include base stations (as their siren info where present) or only security hubs
        return if (includeBaseStation)
        {
            // A base station with siren info is listed as that siren info, so contains checks
            // against the group list compare that object.
            val baseDevices = location.gatewayDevices
                    .mapNotNull { deviceUtils.getDeviceByUniqueId(it, ArloSmartDevice::class.java) }
                    .map { (it as? BaseStation)?.sirenInfo ?: it }
                    .filter {
                        /**
                         * Exclude devices that are:
                         * 1.) Not provisioned
                         * 2.) Already listed through a location group
                         * 3.) In AP mode
                         * 4.) A base station built into a camera
                         */
                        it.state == DEVICE_STATE.provisioned
                                && !availableDevices.contains(it)
                                && !it.isApModeDevice
                                && !it.isCameraBuiltInBasestation
                    }
                    .toList()
            // Gateway devices come after every group device and are filtered against them to avoid
            // listing one twice.
            availableDevices + baseDevices
        } else {
            // Only security hubs are kept here, unfiltered by state; other gateway types fail the
            // lookup and are dropped.
            val hubDevices = location.gatewayDevices
                    .mapNotNull { deviceUtils.getDeviceByUniqueId(it, SecurityHub::class.java) }
            availableDevices + hubDevices
        }
    }

    /**
     * Returns provisioned or synced devices by ascending order value; with base stations included,
     * a parent is placed before its first child.
     */
    private fun getDevicesInGroup(group: UserLocationGroup): List<ArloSmartDevice> {

        // Nullable because device.parent may be null; nulls are removed on return.
        val list = mutableListOf<ArloSmartDevice?>()
        // Sort devices in the group
        val sortedDevices = group.deviceOrder.toList()
                .sortedBy { it.second }
                .toMap()
                .keys
                .asSequence()
                .mapNotNull { uniqueId -> deviceUtils.getNonGatewayDeviceByUniqueId(uniqueId) }
                .filter { it.state == DEVICE_STATE.provisioned || it.state == DEVICE_STATE.synced }


        // The contains check keeps a parent shared by several devices from being added more than
        // once.
        for (device in sortedDevices) {
            // When base stations are included, list each device's parent before the device
            if (includeBaseStation && !list.contains(device.parent) && !device.isApModeDevice && !device.isCameraBuiltInBasestation) {
                // Add each parent only once
                list.add(device.parent)
            }
            // If two uniqueIds share an order value, sortedBy keeps their original relative order.
            list.add(device)
        }

        return list.filterNotNull()
    }

}

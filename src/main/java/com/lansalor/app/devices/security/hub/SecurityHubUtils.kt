/*
 * Helpers that query the DeviceUtils singleton for a security setup. One returns owned separate
 * gateways that are not hubs. Three SecurityHub extensions return the provisioned sensors, sirens
 * or keypads whose parentId equals this hub's deviceId. Each call queries DeviceUtils again and
 * returns a new list.
 */
package com.lansalor.app.devices.security.hub

import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.keypad.KeypadInfo
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.sensors.SensorInfo

/**
 * The hub exclusion tests runtime type, so any subclass of SecurityHub is dropped as well.
 */
fun getOwnedNonSecurityHubGateways(): List<GatewayArloSmartDevice> {
    return DeviceUtils.getInstance().ownedSeparateGatewayDevices.filter { it !is SecurityHub }.toList()
}

/**
 * Children are matched only by parentId equality, so devices attached to other hubs are left out.
 */
fun SecurityHub.getProvisionedChildMultiSensors(): List<SensorInfo> {
    return DeviceUtils.getInstance().getProvisionedDevices(SensorInfo::class.java)
        .filter { it.parentId == this.deviceId }.toList()
}

fun SecurityHub.getProvisionedChildSirens(): List<SecuritySirenInfo> {
    return DeviceUtils.getInstance().getProvisionedDevices(SecuritySirenInfo::class.java)
        .filter { it.parentId == this.deviceId }.toList()
}

fun SecurityHub.getProvisionedChildKeypads(): List<KeypadInfo> {
    return DeviceUtils.getInstance().getProvisionedDevices(KeypadInfo::class.java)
        .filter { it.parentId == this.deviceId }.toList()
}

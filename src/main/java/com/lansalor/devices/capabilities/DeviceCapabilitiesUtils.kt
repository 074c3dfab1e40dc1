/*
 * Extension helpers that decide whether a device's capabilities include at least one resource type
 * counted as AP-capable and not a gateway.
 */
package com.lansalor.devices.capabilities

import com.lansalor.devices.capabilities.DeviceCapabilities.ResourceType

/**
 * An empty resourceTypes collection gives false.
 */
fun DeviceCapabilities.hasApCapableNonGatewayDeviceResource(): Boolean {
    return resourceTypes.any { it.isApCapableNonGatewayDeviceResource() }
}

/**
 * The when has no else, so a new ResourceType won't compile until it is put in one group.
 */
private fun DeviceCapabilities.ResourceType.isApCapableNonGatewayDeviceResource(): Boolean =
    when (this) {
        ResourceType.Camera,
        ResourceType.AudioDoorbell,
        ResourceType.Chime -> true
        ResourceType.Sensor,
        ResourceType.Gateway,
        ResourceType.Keypad,
        ResourceType.Siren,
        ResourceType.Light,
        ResourceType.SDCARD,
        ResourceType.USB -> false
    }

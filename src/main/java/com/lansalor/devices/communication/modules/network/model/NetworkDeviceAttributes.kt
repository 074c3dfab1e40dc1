/*
 * Holds a device's connectivity capability and model id, both nullable.
 */
package com.lansalor.devices.communication.modules.network.model

import com.lansalor.devices.capabilities.DeviceCapabilities

data class NetworkDeviceAttributes(
    val connectivity: DeviceCapabilities.Connectivity?,
    val modelId: String?
)

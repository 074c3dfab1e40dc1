/*
 * Bundles a device's id, model id and type into one value.
 */
package com.lansalor.devices.camera

import com.lansalor.devices.enums.DEVICE_TYPE

data class DeviceInfo(val deviceId: String, val modelId: String, val deviceType: DEVICE_TYPE)

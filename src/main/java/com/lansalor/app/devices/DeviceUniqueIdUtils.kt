package com.lansalor.app.devices

import com.lansalor.app.utils.VuezoneModel

/**
 * The unique id of a device the signed-in user owns: the user's id, "_", then the device id, the
 * same form the device list uses for friends' devices with the owner's id.
 */
fun generateOwnedDeviceUniqueId(deviceId: String): String =
    VuezoneModel.getUserIDFromMemoryOrPreferences() + "_" + deviceId

@JvmName("generateOwnedDeviceUniqueIdOf")
fun String.generateOwnedDeviceUniqueId(): String = generateOwnedDeviceUniqueId(this)

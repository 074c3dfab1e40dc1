/*
 * Provides Kotlin helpers over DeviceUtils: reified wrappers that pass the Java class to its
 * lookups, and a uniqueId lookup that prefers a device other than a base station.
 */
package com.lansalor.app.devices

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation

inline fun <reified T : ArloSmartDevice> DeviceUtils.getDeviceByUniqueId(uniqueId: String): T? {
    return getDeviceByUniqueId(uniqueId, T::class.java)
}

inline fun <reified T : ArloSmartDevice> DeviceUtils.getProvisionedDevices(): Set<T> {
    return getProvisionedDevices(T::class.java)
}

/**
 * All matches share one key, so the fold forms a single group. It starts from the first match, and
 * each later match that is not a BaseStation replaces it. For example, [BaseStation, camera] gives
 * the camera, and no match gives null.
 */
fun DeviceUtils.getDeviceByUniqueIdDistinctId(uniqueId: String): ArloSmartDevice? {
    return devices.filter { it.uniqueId == uniqueId }
        .groupingBy { it.uniqueId }
        .fold(
            initialValueSelector = { _, currentValue -> currentValue },
            operation = { _: String?, accumulator: ArloSmartDevice, element: ArloSmartDevice ->
                // BaseStation does not have distinct id, so return first - it is base station
                if (element is BaseStation) accumulator else element
            })
        .values
        .toList()
        .firstOrNull()
}

/*
 * Reports whether a device module supports device shadow, trusting its capabilities first and
 * otherwise checking its model id against a fixed list of upper-cased model ids.
 */
package com.lansalor.app.devices.predicate

import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.ui.extensions.string.toUpperCaseLocaleInsensitive

val modelIdsWithDeviceShadowSupport =
    arrayOf(
        "FB1001A",
        "VMC2030A",
        "VMC2040A",
        "VMC2020A",
        "VMC4041PA",
        "VMC4060A",
        "AVD2001A",
    ).map { it.toUpperCaseLocaleInsensitive() }

fun isDeviceHasDeviceShadowSupport(baseArloDeviceModule: BaseArloDeviceModule): Boolean {
    // If deviceCapabilities is null, the upper-cased modelId is looked up in the list instead; a
    // null modelId is not in the list, so the result is false.
    return baseArloDeviceModule.deviceCapabilities?.hasDeviceShadow()
        ?: (baseArloDeviceModule.modelId?.toUpperCase() in modelIdsWithDeviceShadowSupport)
}

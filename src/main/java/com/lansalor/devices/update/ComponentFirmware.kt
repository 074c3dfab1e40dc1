/*
 * Maps the JSON keys for a device's firmware components to enum values.
 */
package com.lansalor.devices.update

import kotlin.jvm.JvmStatic

/** Firmware for individual component on ArloSmart device.  */
enum class ComponentFirmware(val key: String) {
    CAMERA("camera"), APPLICATION("lte_app"), MODEM("lte_modem");

    companion object {
        @JvmStatic
        fun forJsonKey(jsonKey: String): ComponentFirmware? {
            // Scans all values in order; an unknown key returns null rather than throwing as
            // valueOf would.
            for (componentFirmware in values()) {
                if (componentFirmware.key == jsonKey) {
                    return componentFirmware
                }
            }
            return null
        }
    }
}

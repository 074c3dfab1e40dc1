/*
 * Links firmware components to their JSON keys; forJsonKey returns null for any key no constant
 * uses.
 */
package com.lansalor.app.devices.update

enum class ComponentFirmware(val key: String) {

    CAMERA("camera"),
    APPLICATION("lte_app"),
    MODEM("lte_modem");

    companion object {
        @JvmStatic
        fun forJsonKey(jsonKey: String): ComponentFirmware? = values().find { it.key == jsonKey }
    }
}

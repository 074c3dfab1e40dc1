/*
 * Lists the two radio links a device can use: LTE and Wi-Fi.
 */
package com.lansalor.devices.communication.device.api

enum class RadioType {
    LTE,
    WIFI
}

/*
 * Enumerates two radio types, LTE and WIFI, with ordinals in declaration order.
 */
package com.lansalor.app.communication.device.api

enum class RadioType {
    LTE,
    WIFI
}

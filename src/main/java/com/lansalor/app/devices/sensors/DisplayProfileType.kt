/*
 * Plain enumeration of sensor display profile kinds, including UNKNOWN; it holds no logic.
 */
package com.lansalor.app.devices.sensors

enum class DisplayProfileType {
    MOTION,
    WATER_LEAK,
    ACCESS_CONTACT,
    ACCESS_TILT,
    SMOKE_CO,
    CUSTOM,
    LIGHT,
    FLOODLIGHT,
    BRIGHTNESS,
    TEMPERATURE,
    HUMIDITY,
    AIR_QUALITY,
    UNKNOWN,
}

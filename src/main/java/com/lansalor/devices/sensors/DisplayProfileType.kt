/*
 * Fifteen display profile kinds, a set kept apart from ProfileType, whose names differ (for
 * example WATER_LEAK here against WATERLEAK there).
 */
package com.lansalor.devices.sensors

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
    SIREN,
    MODE,
    UNKNOWN
}

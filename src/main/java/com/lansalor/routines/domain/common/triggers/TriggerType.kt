/*
 * Enumerates the trigger kinds: sensor events, alarms, temperature and light levels, tamper,
 * water, sunrise and sunset.
 */
package com.lansalor.routines.domain.common.triggers

enum class TriggerType() {
    Motion, Audio, AccessOpen, AccessClose, CoAlarm,

    SmokeAlarm, TemperatureHigh, TemperatureNormal, TemperatureLow, LightDark, LightBright, Tamper, WaterPresence, Sunset, Sunrise
}

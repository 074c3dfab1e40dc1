/*
 * Enumerates the sensor kinds; every constant is SettingsConfigurable through the enum's
 * supertype.
 */
package com.lansalor.routines.domain.device.settings.sensors

import com.lansalor.routines.domain.device.settings.SettingsConfigurable

enum class SensorType : SettingsConfigurable {
    Motion,
    Audio,
    Access,
    WaterLeak,
    Tamper,
    Temperature,
    Light,
    SmokeCo
}

/*
 * Holds the nullable enabled flag shared by the sensor settings DTOs that extend it.
 */
package com.lansalor.routines.data.device.settings.remote.sensor

open class BaseSensorSettingsDto(
        val enabled: Boolean?
)

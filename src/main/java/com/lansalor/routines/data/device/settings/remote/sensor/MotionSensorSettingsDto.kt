/*
 * Remote motion sensor settings: an enabled flag, a nullable sensitivity, zone names and a
 * petSense flag.
 */
package com.lansalor.routines.data.device.settings.remote.sensor

class MotionSensorSettingsDto(
        enabled: Boolean?,
        val sensitivity: Int?,
        val zones: List<String>?,
        val petSense: Boolean?
) : BaseSensorSettingsDto(enabled)

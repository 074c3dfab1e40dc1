/*
 * Remote audio sensor settings: an inherited enabled flag plus a nullable integer sensitivity.
 */
package com.lansalor.routines.data.device.settings.remote.sensor

class AudioSensorSettingsDto(
        enabled: Boolean?,
        val sensitivity: Int?
) : BaseSensorSettingsDto(enabled)

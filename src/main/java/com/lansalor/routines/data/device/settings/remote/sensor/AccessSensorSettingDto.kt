/*
 * Remote access sensor settings: an inherited enabled flag plus a nullable mode string.
 */
package com.lansalor.routines.data.device.settings.remote.sensor

class AccessSensorSettingDto(
        enabled: Boolean?,
        val mode: String?
) : BaseSensorSettingsDto(enabled)

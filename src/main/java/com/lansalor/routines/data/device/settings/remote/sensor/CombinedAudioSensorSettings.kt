package com.lansalor.routines.data.device.settings.remote.sensor

import com.lansalor.routines.domain.device.settings.sensors.SensorSetting

/**
 * Audio sensor settings and smoke/CO alarm settings, kept in separate lists.
 */
class CombinedAudioSensorSettings(
        val audioSettings: List<SensorSetting<*>>?,
        val smokeCoSettings: List<SensorSetting<*>>?
)

/*
 * Contract for DTOs that expose both audio settings and smoke/CO alarm settings.
 */
package com.lansalor.routines.data.device.settings.remote.sensor

interface AudioSensorDto {
    val audio: AudioSensorSettingsDto?
    val smokeCoAlarm: BaseSensorSettingsDto?
}

/*
 * Groups automation settings by category, each nullable so categories absent from the payload stay
 * null.
 */
package com.lansalor.routines.data.device.capabilities.remote.settings

/**
 * The access, water and smokeCoAlarm fields use the field-less base type, so only their presence
 * or absence is kept.
 */
data class AutomationSettingsDto(
    val motion: MotionAutomationSettingsDto?,
    val access: DeviceAutomationSettingsDto?,
    val temperature: TemperatureAutomationSettingsDto?,
    val light: LightAutomationSettingsDto?,
    val water: DeviceAutomationSettingsDto?,
    val smokeCoAlarm: DeviceAutomationSettingsDto?,
    val audio: AudioAutomationSettingsDto?,
    val recordVideo: RecordVideoAutomationSettingsDto?,
    val sirenOn: SirenOnAutomationSettingsDto?,
    val lightOn: LightOnAutomationSettingsDto?,
    val playTrack: PlayTrackAutomationSettingsDto?
)

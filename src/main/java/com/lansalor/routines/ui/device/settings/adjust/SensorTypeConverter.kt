/*
 * Maps a device's sensor type to the routine trigger types it can fire. toTrigger picks one
 * trigger per sensor, and that trigger is always first in the list toTriggers returns. Both when
 * expressions have no else branch, so a new SensorType value stops compiling until both are
 * extended.
 */
package com.lansalor.routines.ui.device.settings.adjust

import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.device.settings.sensors.SensorType

fun SensorType.toTrigger(): TriggerType = when (this) {
  SensorType.Motion -> TriggerType.Motion
  SensorType.Audio -> TriggerType.Audio
  SensorType.Access -> TriggerType.AccessOpen
  SensorType.WaterLeak -> TriggerType.WaterPresence
  SensorType.Tamper -> TriggerType.Tamper
  SensorType.Temperature -> TriggerType.TemperatureHigh
  SensorType.Light -> TriggerType.LightDark
  SensorType.SmokeCo -> TriggerType.SmokeAlarm
}

fun SensorType.toTriggers(): List<TriggerType> = when (this) {
  SensorType.Motion -> listOf(TriggerType.Motion)
  SensorType.Audio -> listOf(TriggerType.Audio)
  SensorType.Access -> listOf(TriggerType.AccessOpen, TriggerType.AccessClose)
  SensorType.WaterLeak -> listOf(TriggerType.WaterPresence)
  SensorType.Tamper -> listOf(TriggerType.Tamper)
  // For example, Temperature yields three triggers in the order High, Low and Normal.
  SensorType.Temperature -> listOf(TriggerType.TemperatureHigh, TriggerType.TemperatureLow, TriggerType.TemperatureNormal)
  SensorType.Light -> listOf(TriggerType.LightDark, TriggerType.LightBright)
  SensorType.SmokeCo -> listOf(TriggerType.SmokeAlarm, TriggerType.CoAlarm)
}

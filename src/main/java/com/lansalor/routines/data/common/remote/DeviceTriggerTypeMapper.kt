/*
 * Translates trigger identifiers from the remote payload into TriggerType and back. Reading
 * ignores case while writing emits camelCase names. The two directions therefore do not give back
 * identical strings, but they do agree on enum values.
 */
package com.lansalor.routines.data.common.remote

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.domain.common.triggers.TriggerType

internal class DeviceTriggerTypeMapper : BaseTwoWayMapper<String, TriggerType> {
  /**
   * Lowercasing first lets "motionStart" and "MOTIONSTART" both resolve to Motion. Unknown ids
   * throw IllegalArgumentException instead of being skipped, so callers must expect an exception
   * for them.
   */
  override fun map(entity: String): TriggerType = when (entity.lowercase()) {
    "motionstart" -> TriggerType.Motion
    "audiostart" -> TriggerType.Audio
    "accessopen" -> TriggerType.AccessOpen
    "accessclose" -> TriggerType.AccessClose
    "temperaturelow" -> TriggerType.TemperatureLow
    "temperaturehigh" -> TriggerType.TemperatureHigh
    "temperaturenormal" -> TriggerType.TemperatureNormal
    "lightdark" -> TriggerType.LightDark
    "lightbright" -> TriggerType.LightBright
    "waterpresenceon" -> TriggerType.WaterPresence
    "tamperstart" -> TriggerType.Tamper
    "sunrise" -> TriggerType.Sunrise
    "sunset" -> TriggerType.Sunset
    "smokealarmon" -> TriggerType.SmokeAlarm
    "coalarmon" -> TriggerType.CoAlarm
    else -> throw IllegalArgumentException("Unexpected device trigger id - $entity")
  }

  /**
   * Emits camelCase ids. For example, WaterPresence becomes "waterPresenceOn", which map
   * lowercases to "waterpresenceon" and so returns WaterPresence again.
   */
  override fun mapInverse(entity: TriggerType): String = when (entity) {
    TriggerType.Motion -> "motionStart"
    TriggerType.Audio -> "audioStart"
    TriggerType.AccessOpen -> "accessOpen"
    TriggerType.AccessClose -> "accessClose"
    TriggerType.TemperatureLow -> "temperatureLow"
    TriggerType.TemperatureHigh -> "temperatureHigh"
    TriggerType.TemperatureNormal -> "temperatureNormal"
    TriggerType.LightDark -> "lightDark"
    TriggerType.LightBright -> "lightBright"
    TriggerType.WaterPresence -> "waterPresenceOn"
    TriggerType.SmokeAlarm -> "smokeAlarmOn"
    TriggerType.CoAlarm -> "coAlarmOn"
    TriggerType.Tamper -> "tamperStart"
    TriggerType.Sunrise -> "sunrise"
    TriggerType.Sunset -> "sunset"
  }
}

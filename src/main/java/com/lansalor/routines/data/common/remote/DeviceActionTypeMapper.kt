/*
 * Converts device action identifiers between their remote string form and DeviceActionType, in
 * both directions.
 */
package com.lansalor.routines.data.common.remote

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.domain.common.actions.DeviceActionType

internal class DeviceActionTypeMapper : BaseTwoWayMapper<String, DeviceActionType> {
  /**
   * Matching ignores case, so "RecordSnapshot" and "recordsnapshot" both give TakeSnapshot; any
   * other string throws IllegalStateException through error().
   */
  override fun map(entity: String): DeviceActionType = when (entity.lowercase()) {
    "playtrack" -> DeviceActionType.PlayTrack
    "recordsnapshot" -> DeviceActionType.TakeSnapshot
    "recordvideo" -> DeviceActionType.RecordVideo
    "sirenon" -> DeviceActionType.SirenOn
    "sirenoff" -> DeviceActionType.SirenOff
    "lighton" -> DeviceActionType.LightOn
    "lightoff" -> DeviceActionType.LightOff
    else -> error("Unexpected action - $entity")
  }

  /**
   * Every branch yields a lowercase id that map turns back into the same constant, so the two
   * directions round-trip exactly.
   */
  override fun mapInverse(entity: DeviceActionType): String = when (entity) {
    DeviceActionType.PlayTrack -> "playtrack"
    DeviceActionType.RecordVideo -> "recordvideo"
    DeviceActionType.TakeSnapshot -> "recordsnapshot"
    DeviceActionType.SirenOn -> "sirenon"
    DeviceActionType.SirenOff -> "sirenoff"
    DeviceActionType.LightOn -> "lighton"
    DeviceActionType.LightOff -> "lightoff"
  }
}

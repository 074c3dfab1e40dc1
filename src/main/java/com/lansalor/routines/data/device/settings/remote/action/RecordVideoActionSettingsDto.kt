/*
 * Holds the video recording settings; FixedTimeDto requires a duration, while the other fields
 * stay nullable.
 */
package com.lansalor.routines.data.device.settings.remote.action

class RecordVideoActionSettingsDto(
    val stopCondition: String?,
    val fixedTime: FixedTimeDto?,
    val floodlight: Boolean?,
    enabled: Boolean?
) : BaseActionSettingsDto(enabled) {
    class FixedTimeDto(
        val duration: Int
    )
}

/*
 * Video recording automation settings; Gson maps the capitalized JSON keys FixedTime and
 * AutomatedStop, while other fields match by their own names.
 */
package com.lansalor.routines.data.device.capabilities.remote.settings

import com.google.gson.annotations.SerializedName

data class RecordVideoAutomationSettingsDto(
    @SerializedName("FixedTime") val fixedTime: FixedTimeDto?,
    @SerializedName("AutomatedStop") val automatedStop: AutomatedStopDto?,
    val default: List<String>,
    val adjustableByAutomation: Boolean
) : DeviceAutomationSettingsDto() {

    data class AutomatedStopDto(val max: Int)

    /**
     * Fixed recording time range; its parameters are forwarded to the parent in the parent's min,
     * max order.
     */
    class FixedTimeDto(
        max: Int,
        min: Int,
        units: String,
        default: Int,
        step: Int,
        val smokeCOAlarmDetection: RangeHolderDto?
    ) : RangeHolderDto(min, max, default, units, step)
}

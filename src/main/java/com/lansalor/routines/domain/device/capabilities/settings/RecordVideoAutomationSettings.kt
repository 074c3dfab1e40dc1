/*
 * Describes how an automation may set up video recording: optional fixed-time and automated-stop
 * limits, plus the stop condition used by default.
 */
package com.lansalor.routines.domain.device.capabilities.settings

data class RecordVideoAutomationSettings(
    val fixedTime: FixedTime?,
    val automatedStop: AutomatedStop?,
    val defaultStopCondition: StopCondition,
    override val isAdjustableByAutomation: Boolean) :
    DeviceActionAutomationSettings {

    class FixedTime(
        max: Int,
        min: Int,
        units: String,
        initial: Int,
        step: Int,
        val smokeCOAlarmDetection: RangeHolder?) : RangeHolder(min, max, initial, units, step)

    /**
     * The set of stop conditions is closed to these two objects, so a `when` over
     * defaultStopCondition needs no else branch.
     */
    sealed class StopCondition {
        object FixedTime : StopCondition()
        object AutomatedStop : StopCondition()
    }
    data class AutomatedStop(val max: Int)
}

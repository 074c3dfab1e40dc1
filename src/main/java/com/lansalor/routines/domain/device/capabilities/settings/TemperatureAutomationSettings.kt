/*
 * Holds the ranges of Temperature values an automation may use for its low and high thresholds.
 */
package com.lansalor.routines.domain.device.capabilities.settings

import com.lansalor.unit.Temperature
import kotlin.ranges.ClosedRange

data class TemperatureAutomationSettings(
    val temperatureLowRange: ClosedRange<Temperature>,
    val temperatureHighRange: ClosedRange<Temperature>,
    override val isAdjustableByAutomation: Boolean) : DeviceSensorAutomationSettings

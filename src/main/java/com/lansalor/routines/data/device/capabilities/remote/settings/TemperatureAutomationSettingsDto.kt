/*
 * Temperature automation settings with separate required ranges for the low and high values.
 */
package com.lansalor.routines.data.device.capabilities.remote.settings

data class TemperatureAutomationSettingsDto(
    val temperatureLow: RangeHolderDto,
    val temperatureHigh: RangeHolderDto,
    val adjustableByAutomation: Boolean
) : DeviceAutomationSettingsDto()

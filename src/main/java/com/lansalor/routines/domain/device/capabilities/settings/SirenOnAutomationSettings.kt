/*
 * Holds siren automation limits: a required duration range and an optional volume range.
 */
package com.lansalor.routines.domain.device.capabilities.settings

data class SirenOnAutomationSettings(
    val duration: RangeHolder,
    val volume: RangeHolder?,
    override val isAdjustableByAutomation: Boolean) : DeviceActionAutomationSettings

/*
 * Audio sensor automation settings: a sensitivity range plus the adjustability flag.
 */
package com.lansalor.routines.domain.device.capabilities.settings

data class AudioAutomationSettings(
    val sensitivity: RangeHolder,
    override val isAdjustableByAutomation: Boolean
) : DeviceSensorAutomationSettings

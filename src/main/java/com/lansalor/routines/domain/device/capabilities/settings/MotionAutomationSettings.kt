/*
 * Sensor settings for motion: a required sensitivity range plus a nullable pet-sense flag.
 */
package com.lansalor.routines.domain.device.capabilities.settings

data class MotionAutomationSettings(
    val sensitivity: RangeHolder,
    val petSenseEnabled: Boolean?,
    override val isAdjustableByAutomation: Boolean
) : DeviceSensorAutomationSettings

/*
 * Sealed marker grouping sensor-side automation settings, such as the audio and light types.
 */
package com.lansalor.routines.domain.device.capabilities.settings

sealed interface DeviceSensorAutomationSettings : DeviceAutomationSettings

/*
 * Marker for action-side automation settings that adds nothing to DeviceAutomationSettings.
 */
package com.lansalor.routines.domain.device.capabilities.settings

interface DeviceActionAutomationSettings : DeviceAutomationSettings

/*
 * Pairs a device's automation settings with the revision they belong to, for caching and saving.
 */
package com.lansalor.routines.data.device.settings

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.domain.device.settings.AutomationSettings

data class DeviceAutomationSettings(
    val revision: Revision,
    val settings: AutomationSettings,
)

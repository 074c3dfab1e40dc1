/*
 * Sealed root of automation settings, where every implementation says whether automations may
 * adjust it.
 */
package com.lansalor.routines.domain.device.capabilities.settings

sealed interface DeviceAutomationSettings {

    val isAdjustableByAutomation: Boolean
}

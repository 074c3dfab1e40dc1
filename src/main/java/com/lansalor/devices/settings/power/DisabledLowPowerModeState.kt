/*
 * Singleton state for low power mode being off, without threshold.
 */
package com.lansalor.devices.settings.power

object DisabledLowPowerModeState : LowPowerModeState()

/*
 * Single shared instance for low power mode switched off, with no threshold.
 */
package com.lansalor.app.settings.power

object DisabledLowPowerModeState : LowPowerModeState()

/*
 * Low power mode state that is on, carrying its threshold.
 */
package com.lansalor.devices.settings.power

class EnabledLowPowerModeState(val threshold: Int) : LowPowerModeState()

/*
 * Low power mode switched on, carrying its threshold as an integer.
 */
package com.lansalor.app.settings.power

class EnabledLowPowerModeState(val threshold: Int) : LowPowerModeState()

/*
 * Holds the threshold next to the on/off flag, so it is kept whichever way the flag is set.
 */
package com.lansalor.app.settings.power

class LowPowerModeWithThresholdState(val isEnabled: Boolean, val threshold: Int) : LowPowerModeState()

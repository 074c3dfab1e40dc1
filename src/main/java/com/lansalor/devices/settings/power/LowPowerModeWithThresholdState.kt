/*
 * Low power mode state holding both an on/off flag and threshold.
 */
package com.lansalor.devices.settings.power

class LowPowerModeWithThresholdState(val isEnabled: Boolean, val threshold: Int) : LowPowerModeState()

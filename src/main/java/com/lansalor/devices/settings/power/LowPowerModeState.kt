/*
 * Sealed base of low power modes, so when-checks can be exhaustive.
 */
package com.lansalor.devices.settings.power

sealed class LowPowerModeState

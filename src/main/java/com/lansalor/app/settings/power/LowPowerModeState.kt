/*
 * Sealed root: subclasses must share this package and module, so when checks over them can be
 * exhaustive.
 */
package com.lansalor.app.settings.power

sealed class LowPowerModeState

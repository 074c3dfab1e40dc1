/*
 * Two flags that choose whether lights and sirens are used when panic is activated.
 */
package com.lansalor.routines.domain.panic

data class ActivatePanicSettings(val isLightEnabled: Boolean, val isSirensEnabled: Boolean)

/*
 * Pairs the active ModeType with the exception devices applied to it.
 */
package com.lansalor.routines.domain.modes.active

import com.lansalor.routines.domain.modes.ModeType

data class ActiveModeState(val activeMode: ModeType, val exemptionDevices: List<ExceptionDevice>)

/*
 * Wraps a single ModeType as an Action that can be serialized.
 */
package com.lansalor.routines.domain.common.actions

import com.lansalor.routines.domain.modes.ModeType
import java.io.Serializable

data class ChangeModeAction(
    val mode: ModeType
): Action, Serializable

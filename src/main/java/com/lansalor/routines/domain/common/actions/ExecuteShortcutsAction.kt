/*
 * A serializable Action holding the ids of the shortcuts it refers to, in list order.
 */
package com.lansalor.routines.domain.common.actions

import com.lansalor.routines.domain.shortcuts.ShortcutId
import java.io.Serializable

data class ExecuteShortcutsAction(
    val shortcuts: List<ShortcutId>,
): Action, Serializable

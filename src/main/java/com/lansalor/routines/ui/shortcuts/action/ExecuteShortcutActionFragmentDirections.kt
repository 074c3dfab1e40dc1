/*
 * Gives this screen navigation to the change-mode screen by delegating to the shared routines
 * actions navigation directions.
 */
package com.lansalor.routines.ui.shortcuts.action

import androidx.navigation.NavDirections
import com.lansalor.routines.RoutinesActionsFragmentNavigationDirections
import com.lansalor.routines.domain.common.actions.ChangeModeAction

internal class ExecuteShortcutActionFragmentDirections private constructor() {
    companion object {
        /**
         * A null action is passed through unchanged.
         */
        fun toChangeMode(action: ChangeModeAction?): NavDirections {
            return RoutinesActionsFragmentNavigationDirections.toChangeMode(action)
        }
    }
}

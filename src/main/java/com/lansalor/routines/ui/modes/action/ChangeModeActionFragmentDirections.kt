/*
 * Gives this screen a route to the change-mode destination by delegating to the shared navigation
 * directions; the private constructor leaves only the companion function usable.
 */
package com.lansalor.routines.ui.modes.action

import androidx.navigation.NavDirections
import com.lansalor.routines.RoutinesActionsFragmentNavigationDirections
import com.lansalor.routines.domain.common.actions.ChangeModeAction

class ChangeModeActionFragmentDirections private constructor() {
    companion object {
        fun toChangeMode(action: ChangeModeAction?): NavDirections =
            RoutinesActionsFragmentNavigationDirections.toChangeMode(action)

    }
}

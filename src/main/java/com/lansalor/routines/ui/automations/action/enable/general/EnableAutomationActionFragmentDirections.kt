/*
 * Exposes the single navigation route from this screen, to the change-mode screen, by delegating
 * to the shared RoutinesActionsFragmentNavigationDirections; the private constructor leaves only
 * the companion function.
 */
package com.lansalor.routines.ui.automations.action.enable.general

import androidx.navigation.NavDirections
import com.lansalor.routines.RoutinesActionsFragmentNavigationDirections
import com.lansalor.routines.domain.common.actions.ChangeModeAction

class EnableAutomationActionFragmentDirections private constructor() {
    companion object {
        fun toChangeMode(action: ChangeModeAction): NavDirections =
            RoutinesActionsFragmentNavigationDirections.toChangeMode(action)
    }
}

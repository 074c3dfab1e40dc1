/*
 * Offers one route, to change mode, by delegating to the shared
 * RoutinesActionsFragmentNavigationDirections with the given action; only the companion is usable.
 */
package com.lansalor.routines.ui.automations.action.enable.schedule

import androidx.navigation.NavDirections
import com.lansalor.routines.RoutinesActionsFragmentNavigationDirections
import com.lansalor.routines.domain.common.actions.ChangeModeAction

class EnableScheduleActionFragmentDirections private constructor() {
  companion object {
    fun toChangeMode(action: ChangeModeAction): NavDirections =
        RoutinesActionsFragmentNavigationDirections.toChangeMode(action)
  }
}

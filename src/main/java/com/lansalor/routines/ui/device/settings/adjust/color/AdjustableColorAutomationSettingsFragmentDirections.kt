/*
 * Gives the adjustable-color screen its route to the change-mode screen by delegating to a shared
 * directions object.
 */
package com.lansalor.routines.ui.device.settings.adjust.color

import androidx.navigation.NavDirections
import com.lansalor.routines.RoutinesActionsFragmentNavigationDirections
import com.lansalor.routines.domain.common.actions.ChangeModeAction

/**
 * The private constructor leaves the companion as the only entry point.
 */
class AdjustableColorAutomationSettingsFragmentDirections private constructor() {
  companion object {
    fun toChangeMode(action: ChangeModeAction): NavDirections =
        RoutinesActionsFragmentNavigationDirections.toChangeMode(action)
  }
}

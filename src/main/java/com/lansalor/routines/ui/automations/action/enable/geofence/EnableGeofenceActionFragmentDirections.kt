/*
 * Gives the geofence enable screen one navigation route, to the change-mode screen, by passing the
 * given ChangeModeAction to the shared actions navigation directions.
 */
package com.lansalor.routines.ui.automations.action.enable.geofence

import androidx.navigation.NavDirections

import com.lansalor.routines.RoutinesActionsFragmentNavigationDirections
import com.lansalor.routines.domain.common.actions.ChangeModeAction

public class EnableGeofenceActionFragmentDirections private constructor() {
  public companion object {
    public fun toChangeMode(action: ChangeModeAction): NavDirections =
        RoutinesActionsFragmentNavigationDirections.toChangeMode(action)
  }
}

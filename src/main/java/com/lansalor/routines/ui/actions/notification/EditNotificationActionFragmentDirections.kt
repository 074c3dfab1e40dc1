/*
 * Routes the change mode navigation from the notification action screen to
 * RoutinesActionsFragmentNavigationDirections.toChangeMode, passing along the given action, which
 * may be null.
 */
package com.lansalor.routines.ui.actions.notification

import androidx.navigation.NavDirections
import com.lansalor.routines.RoutinesActionsFragmentNavigationDirections
import com.lansalor.routines.domain.common.actions.ChangeModeAction

class EditNotificationActionFragmentDirections private
    constructor() { 
    companion object { 
        fun toChangeMode(
            action: ChangeModeAction?
        ): NavDirections {
            return RoutinesActionsFragmentNavigationDirections.toChangeMode(action)
        }
    }
}

/*
 * Sends the device action editor to the change-mode screen by delegating to the shared routines
 * actions navigation directions.
 */
package com.lansalor.routines.ui.device.action.edit

import androidx.navigation.NavDirections
import com.lansalor.routines.RoutinesActionsFragmentNavigationDirections
import com.lansalor.routines.domain.common.actions.ChangeModeAction

class EditDeviceActionFragmentDirections private constructor() {
    companion object {
        fun toChangeMode(action: ChangeModeAction): NavDirections =
            RoutinesActionsFragmentNavigationDirections.toChangeMode(action)
    }
}

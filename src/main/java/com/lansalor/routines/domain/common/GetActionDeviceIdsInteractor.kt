/*
 * Collects the distinct ids of enabled devices from the device actions in a list; actions of any
 * other type are skipped.
 */
package com.lansalor.routines.domain.common

import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.actions.DeviceAction
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.actions.common.BaseActionsSettingsWrapper

class GetActionDeviceIdsInteractor {

    /**
     * A device counts when its wrapped settings report enabled; a device found in two actions is
     * listed once, in first-seen order.
     */
    operator fun invoke(actions: List<Action>): List<DeviceId> {
        return actions
            .filterIsInstance<DeviceAction>()
            .map { action ->
                action.actionDevices
                    .filter { BaseActionsSettingsWrapper(it.value).isEnabled }
                    .keys
            }
            .flatten()
            .distinct()
    }
}

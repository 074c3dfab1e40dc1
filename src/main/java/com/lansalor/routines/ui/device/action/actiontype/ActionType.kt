/*
 * Models a device action choice: the single settings-adjustment option or a wrapped domain action
 * type, both serializable.
 */
package com.lansalor.routines.ui.device.action.actiontype

import com.lansalor.routines.domain.common.actions.DeviceActionType
import java.io.Serializable

sealed class ActionType : Serializable {
    object AdjustDeviceSettings : ActionType() {
        // Keeps the singleton unique after deserialization
        private fun readResolve(): Any = AdjustDeviceSettings
    }

    /**
     * Equality compares the wrapped type, so equal types give equal entries.
     */
    data class DeviceAction(val deviceActionType: DeviceActionType) : ActionType()
}

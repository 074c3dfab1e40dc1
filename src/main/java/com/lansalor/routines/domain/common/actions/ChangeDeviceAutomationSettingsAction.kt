/*
 * Lists settings changes for a single device, each pairing a configuration key with a setting.
 */
package com.lansalor.routines.domain.common.actions

import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.Setting
import com.lansalor.routines.domain.device.settings.SettingsConfigurable
import java.io.Serializable

data class ChangeDeviceAutomationSettingsAction(
    val deviceId: DeviceId,
    val changes: List<Change>
) : Action {
    /**
     * Serializable so that Java serialization of the action can also write each entry of its
     * changes list.
     */
    data class Change(
        val configurationKey: SettingsConfigurable,
        val setting: Setting<*>
    ) : Serializable
}

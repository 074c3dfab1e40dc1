/*
 * Models device automation settings changes as AutomationUpdateEvent values: one event carries
 * settings for many devices keyed by DeviceId, the other carries one device's settings.
 */
package com.lansalor.routines.data.common.updates

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.device.settings.DeviceAutomationSettings
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.AutomationSettings

sealed class DeviceAutomationSettingsUpdateEvent : AutomationUpdateEvent {
    /**
     * Revision defaults to Revision.NOT_INITIALIZED when the caller gives none.
     */
    data class AllDevicesSettingsUpdated(
        val devicesSettings: Map<DeviceId, DeviceAutomationSettings>,
        override val revision: Revision = Revision.NOT_INITIALIZED
    ) : DeviceAutomationSettingsUpdateEvent()

    /**
     * Unlike the bulk event, revision has no default here and must be supplied.
     */
    data class DeviceSettingsUpdated(
        val deviceId: DeviceId,
        val settings: AutomationSettings,
        override val revision: Revision
    ) : DeviceAutomationSettingsUpdateEvent()
}

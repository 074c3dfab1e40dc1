/*
 * Collects device notifications and asks the presenter to update zone hint visibility for each
 * one; the notification's contents go unused.
 */
package com.lansalor.app.settings.devicezones.presenter

import com.lansalor.devices.communication.DeviceNotification

import kotlinx.coroutines.flow.FlowCollector

internal class NotificationCollector(
    private val presenter: SettingsDeviceZonesPresenter,
) : FlowCollector<DeviceNotification> {
    override suspend fun emit(value: DeviceNotification) {
        presenter.updateZoneHintVisibility()
    }

}

/*
 * Discards unsaved edits on the tab being left: the dialog's old tab type picks which zones to
 * restore from saved. Unlike a plain tab change, no view or button update follows.
 */
package com.lansalor.app.settings.devicezones.presenter

import com.lansalor.device.zones.model.DeviceZoneType

internal class ConfirmChangesForTabCoroutine(
    private val dialogInfo: ConfirmTabChangeDialog,
    private val presenter: SettingsDeviceZonesPresenter,
) {
    suspend operator fun invoke() {
        when (dialogInfo.deviceZoneOldTabType) {
            DeviceZoneType.ACTIVITY_ZONE -> presenter.restoreActivityZonesFromSaved()
            DeviceZoneType.PRIVACY_ZONE -> {
                presenter.restorePrivacyZonesFromSaved()
            }
            else -> {
                //Do nothing
            }

        }

    }
}

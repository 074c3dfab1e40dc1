/*
 * Resets the newly chosen tab's zones to their saved state, then refreshes that tab's view and the
 * save button. Zone types other than activity and privacy are ignored.
 */
package com.lansalor.app.settings.devicezones.presenter

import com.lansalor.device.zones.model.DeviceZoneType

internal class ChangeTabCoroutine(
    private val deviceZoneType: DeviceZoneType,
    private val presenter: SettingsDeviceZonesPresenter,
) {

    suspend operator fun invoke() {
        when (deviceZoneType) {
            DeviceZoneType.ACTIVITY_ZONE -> {
                presenter.restoreActivityZonesFromSaved()
                presenter.updateViewActivityZones()
                // Runs after the restore and view refresh, so the button update sees zones already
                // reset to saved values.
                presenter.updateSaveButton()

            }
            DeviceZoneType.PRIVACY_ZONE -> {
                presenter.restorePrivacyZonesFromSaved()
                presenter.updateViewPrivacyZones()
                presenter.updateSaveButton()
            }
            else -> {
                //Do nothing
            }
        }

    }
}

/*
 * Always restores activity zones from saved state, and restores privacy zones only when the
 * presenter has privacy zones enabled.
 */
package com.lansalor.app.settings.devicezones.presenter

internal class RefreshRestoreCoroutine(
    private val presenter: SettingsDeviceZonesPresenter,
) {

    suspend operator fun invoke() {
        presenter.restoreActivityZonesFromSaved()
        if (presenter.isPrivacyZonesEnabled) {
            presenter.restorePrivacyZonesFromSaved()
        }
    }
}

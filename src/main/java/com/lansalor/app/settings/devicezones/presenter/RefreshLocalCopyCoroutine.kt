/*
 * Always updates the presenter's AZ local copy, and updates its PZ local copy only when privacy
 * zones are enabled.
 */
package com.lansalor.app.settings.devicezones.presenter

internal class RefreshLocalCopyCoroutine(
    private val presenter: SettingsDeviceZonesPresenter,
) {

    suspend operator fun invoke() {
        presenter.updateLocalCopyAZData()
        if (presenter.isPrivacyZonesEnabled) {
            presenter.updateLocalCopyPZData()
        }
    }

}

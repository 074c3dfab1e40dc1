/*
 * Builds a new GetOfflineDevicesWithCurrentModeTriggersImpl on each call from the given rules and
 * the presenter's location, repository, device utilities and notification manager. It collects the
 * result into an OfflineDevicesInModeFlowCollector tied to the same presenter, suspending while
 * collection runs.
 */
package com.lansalor.app.dashboard

import com.lansalor.app.routines.interactors.GetOfflineDevicesWithCurrentModeTriggersImpl
import com.lansalor.routines.domain.rules.Rule

/**
 * Collects the offline devices that have triggers in the current mode.
 */
internal class OfflineDevicesInModeUpdater(
    private val rules: List<Rule>,
    private val presenter: DashboardPresenter
) {
    suspend fun collectOfflineDevices() {
        GetOfflineDevicesWithCurrentModeTriggersImpl(
            rules, presenter.locationId,
            presenter.userLocationsRepository, presenter.deviceUtils,
            presenter.deviceNotificationManager
        ).invoke().collect(
            OfflineDevicesInModeFlowCollector(presenter)
        )
    }
}

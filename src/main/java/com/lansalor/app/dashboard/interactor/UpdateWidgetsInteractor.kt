/*
 * When invoked, passes the whole dashboard item and location id to the repository's widget update.
 * It suspends until that call returns.
 */
package com.lansalor.app.dashboard.interactor

import com.lansalor.dashboard.data.DashboardItem
import com.lansalor.dashboard.repository.DashboardRepository

class UpdateWidgetsInteractor(private val repository: DashboardRepository, private val dashboardItem: DashboardItem, private val locationId: String) {
    suspend operator fun invoke() {
        repository.updateWidgetsOnDashboard(dashboardItem, locationId)
    }
}

/*
 * Binds widget, dashboard and location at construction. Each invoke repeats the same suspending
 * repository add call, so calling twice adds twice.
 */
package com.lansalor.app.dashboard.interactor

import com.lansalor.dashboard.data.WidgetItem
import com.lansalor.dashboard.repository.DashboardRepository

/**
 * Save [widget] to existing [dashboardId].
 */
class SaveWidgetInteractor(private val repository: DashboardRepository, private val widget: WidgetItem, private val dashboardId: String, private val locationId : String) {
    suspend operator fun invoke() {
        repository.addWidget(widget, dashboardId, locationId)
    }
}

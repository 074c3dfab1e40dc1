/*
 * Fetches, through a suspending invoke, the widget list for the dashboard id fixed at
 * construction. The result may be null.
 */
package com.lansalor.app.dashboard.interactor

import com.lansalor.dashboard.data.WidgetItem
import com.lansalor.dashboard.repository.DashboardRepository

class GetWidgetsOnDashboardInteractor(private val repository: DashboardRepository, private val dashboardId: String) {
    suspend operator fun invoke(): List<WidgetItem>? {
        return repository.getWidgetsWithDashboardId(dashboardId);
    }
}

/*
 * On each dashboard emission, records its id on the presenter, then feeds that dashboard's live
 * widget lists to a WidgetListCollector.
 */
package com.lansalor.app.dashboard

import com.lansalor.dashboard.data.storage.DashboardWithLiveWidgets

import kotlinx.coroutines.flow.FlowCollector

class DashboardWidgetsCollector(private val presenter: DashboardPresenter) : FlowCollector<DashboardWithLiveWidgets> {
	
	override suspend fun emit(value: DashboardWithLiveWidgets) {
		presenter.dashboardId = value.dashboardId
		// collect suspends until liveWidgets completes, so the next dashboard emission waits.
		value.liveWidgets.collect(WidgetListCollector(presenter))
	}
	
}

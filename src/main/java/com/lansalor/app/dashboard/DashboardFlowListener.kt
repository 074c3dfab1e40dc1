/*
 * Collects the dashboard flow into a DashboardWidgetsCollector. start suspends until the flow
 * completes or the calling coroutine is cancelled.
 */
package com.lansalor.app.dashboard

import com.lansalor.dashboard.data.storage.DashboardWithLiveWidgets

import kotlinx.coroutines.flow.Flow

class DashboardFlowListener(
	private val dashboardFlow: Flow<DashboardWithLiveWidgets>,
	private val presenter: DashboardPresenter,
) {
	
	suspend fun start() {
		dashboardFlow.collect(DashboardWidgetsCollector(presenter = presenter))
	}
	
}

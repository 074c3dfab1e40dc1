/*
 * Stores each emitted widget list on the presenter, then asks it to refresh, so each refresh
 * follows the newest stored list.
 */
package com.lansalor.app.dashboard

import com.lansalor.dashboard.data.WidgetItem

import kotlinx.coroutines.flow.FlowCollector

class WidgetListCollector(private val presenter: DashboardPresenter) : FlowCollector<List<WidgetItem>> {
	
	override suspend fun emit(value: List<WidgetItem>) {
		presenter.temporaryWidgets = value
		presenter.updateWidgets()
	}
	
}

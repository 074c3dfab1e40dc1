package com.lansalor.app.dashboard

import com.lansalor.dashboard.data.WidgetItem

/**
 * Helper class that updates Widget list to the observers.
 */
internal class WidgetListUpdater(
    private val presenter: DashboardPresenter,
    private val newWidgetList: List<WidgetItem>
) {
    /**
     * Setting value directly rather than posting it, so this must be called on the main thread.
     */
    fun updateWidgets() {
        presenter.widgetLiveData.value = newWidgetList
    }
}

/*
 * Domain dashboard: an id with its widgets, free of storage or network shape.
 */
package com.lansalor.dashboard.data

data class DashboardItem(
    val dashboardId: String,
    val widgets: List<WidgetItem>
)

package com.lansalor.app.dashboard.add.widget

import com.lansalor.dashboard.data.DashboardItemType

/**
 * One widget that can be added for a device: its DashboardItemType value, whether it can't be
 * chosen for this device, and whether the dashboard already holds it.
 */
data class WidgetOption(
    val itemType: @DashboardItemType Int,
    val isDisabled: Boolean = false,
    val exists: Boolean = false
)

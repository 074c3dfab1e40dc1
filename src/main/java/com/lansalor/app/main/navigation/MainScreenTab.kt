/*
 * Lists the main screen tabs, each tied to a resource id that the bottom navigation setup compares
 * against menu item ids.
 */
package com.lansalor.app.main.navigation

import androidx.annotation.IdRes
import com.lansalor.app.R

enum class MainScreenTab(@IdRes val menuItemId: Int) {
    DASHBOARD(R.id.dashboard_nav_graph),
    DEVICES(R.id.devices_nav_graph),
    LIBRARY(R.id.library_nav_graph),
    FEED(R.id.feed_nav_graph),
    EMERGENCY(R.id.emergency_nav_graph),
    MODE(R.id.mode_tab_nav_graph),
    ROUTINES(R.id.routines_nav_graph)
}

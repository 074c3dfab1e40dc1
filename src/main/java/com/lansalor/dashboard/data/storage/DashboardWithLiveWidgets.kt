/*
 * Pairs a dashboard id with a stream of its widget lists.
 */
package com.lansalor.dashboard.data.storage

import com.lansalor.dashboard.data.WidgetItem
import kotlinx.coroutines.flow.Flow

class DashboardWithLiveWidgets(val dashboardId: String, val liveWidgets: Flow<List<WidgetItem>>)

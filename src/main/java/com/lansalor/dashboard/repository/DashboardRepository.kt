/*
 * Keeps one dashboard per location, with its widgets, in a Room database. On first load it seeds
 * the dashboard from the backend, or creates a new one under a random id. getLiveDashboard works
 * out the dashboard id by checking the database, then the backend, then creating one. It emits
 * that id together with a Flow of widgets that watches the database. addWidget and
 * updateWidgetsOnDashboard write to the database first and then send the full widget list to the
 * backend, so the live flow sees local changes without waiting on the network.
 */
package com.lansalor.dashboard.repository

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.dashboard.data.DashboardConverter
import com.lansalor.dashboard.data.DashboardItem
import com.lansalor.dashboard.data.WidgetItem
import com.lansalor.dashboard.data.network.DashboardJsonItem
import com.lansalor.dashboard.data.storage.DashboardRoomItem
import com.lansalor.dashboard.data.storage.DashboardWithLiveWidgets
import com.lansalor.dashboard.database.DashboardDatabase
import com.lansalor.dashboard.network.DashboardApi
import com.lansalor.dashboard.network.DashboardConfiguration
import com.lansalor.logger.ArloLog
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class DashboardRepository(
    private val dashboardApi: DashboardApi,
    private val database: DashboardDatabase,
    private val dashboardConfiguration: DashboardConfiguration,
) {

    /**
     * A cold flow, so every collection runs the lookup again. It emits at most one value, and none
     * when the backend call throws. Later widget changes reach collectors through the nested Flow,
     * not through new emissions.
     */
    fun getLiveDashboard(locationId: String): Flow<DashboardWithLiveWidgets> = flow {
        ArloLog.i(TAG, "Getting Dashboard")

        val dashboardFromRoom = database.getDashboardDatabaseDao().getDashboardByLocationId(locationId)
        val dashboardId: String
        if (dashboardFromRoom != null) {
            ArloLog.i(TAG, "Getting Dashboard - found in DB")
            // init dashboard from room
            dashboardId = dashboardFromRoom.dashboardId
        } else {
            // try to init dashboard from BE
            ArloLog.i(TAG, "Getting Dashboard - DB empty, attempting from BE")
            // When the call throws, nothing is stored or emitted, so the next load asks the backend
            // again. A null response is handled exactly like a backend with no dashboard for this
            // location.
            val body = runCatching {
                // The backend can return dashboards for several locations, so only those whose
                // locationId matches are kept; a null response becomes a null body.
                dashboardApi.getDashboard(
                    dashboardConfiguration.userId,
                    dashboardConfiguration.uuid
                )?.filter { it.locationId == locationId }?.toList()
            }.getOrElse {
                ArloLog.w(TAG, "Getting Dashboard - BE call failed", it)
                // Ends the flow with no emission, so the collector completes without receiving a
                // dashboard.
                return@flow
            }
            // Both a null and an empty list mean there is no backend dashboard, so a new one is
            // stored locally with a random UUID as its id.
            if (body.isNullOrEmpty()) {
                ArloLog.i(TAG, "Getting Dashboard - DB empty, BE empty, creating new")
                // init new empty dashboard
                val roomDashboard = DashboardRoomItem(
                    dashboardId = UUID.randomUUID().toString(),
                    uuid = "",
                    locationId = locationId
                )
                database.getDashboardDatabaseDao().insertDashboard(roomDashboard)

                // The new dashboard has no widgets, so the live query below starts out empty.
                val dashboardItem = DashboardConverter.convertDashboardFromRoom(roomDashboard, null)
                dashboardId = dashboardItem.dashboardId
            } else {
                ArloLog.i(TAG, "Getting Dashboard - BE Dashboard found")
                // init dashboard with first body
                val json = body.first()
                dashboardId = json.dashboardId

                val dashboardItem = DashboardConverter.convertDashboardFromJson(json)
                // The stored row takes its uuid from the configuration, not from the backend JSON.
                val roomDashboard = DashboardConverter.convertDashboardToRoom(
                    dashboardItem,
                    dashboardConfiguration.uuid,
                    locationId
                )
                // save new db dashboard
                database.getDashboardDatabaseDao().insertDashboard(roomDashboard)
                // Each widget is tagged with dashboardId, which lets getWidgetsAtDashboardLive
                // find it later.
                val roomWidgets = dashboardItem.widgets.map {
                    DashboardConverter.convertWidgetToRoom(it, dashboardId)
                }
                // save new widgets in room
                database.getDashboardDatabaseDao().insertWidgets(roomWidgets)
            }
        }
        ArloLog.i(TAG, "Retrieving widgets for Dashboard with dashboardId: $dashboardId")
        // A live query whose row list is converted to domain widgets again on each database
        // change.
        val item = database.getDashboardDatabaseDao()
            .getWidgetsAtDashboardLive(dashboardId).map { roomWidgets ->
                roomWidgets.map {
                    DashboardConverter.convertWidgetFromRoom(it)
                }
            }
        emit(DashboardWithLiveWidgets(dashboardId, item))
    }

    suspend fun addWidget(widget: WidgetItem, dashboardId: String, locationId: String) {
        ArloLog.i(TAG, "Saving new widget to DB for dashboard")
        val roomItem = DashboardConverter.convertWidgetToRoom(widget, dashboardId)
        // The insert comes before the read-back, so the list sent to the backend holds every
        // stored widget, including this new one.
        database.getDashboardDatabaseDao().insertWidget(roomItem)

        val roomWidgets = database.getDashboardDatabaseDao().getWidgetsAtDashboard(dashboardId)
        val jsonItems = roomWidgets.map {
            DashboardConverter.convertWidgetToJsonFromRoom(it)
        }
        ArloLog.i(TAG, "Saving to BE success, saving new widget to BE for dashboard")
        // The version is the current time in milliseconds, and the body carries the full widget
        // list, not only the added widget.
        val dashboardBody = DashboardJsonItem(
            dashboardId = dashboardId,
            version = System.currentTimeMillis(),
            uuid = dashboardConfiguration.uuid,
            widgets = jsonItems,
            locationId = locationId
        )
        // A failure here is only logged. The widget stays in the database, and the backend has the
        // older list until a later save succeeds.
        try {
            dashboardApi.saveDashboardWidgets(
                userId = dashboardConfiguration.userId,
                locationId = dashboardBody.locationId,
                dashboardId = dashboardBody.dashboardId,
                uuid = dashboardBody.uuid,
                request = dashboardBody
            )
            ArloLog.i(TAG, "Saving new widget to BE for dashboard success")
        } catch (t: Exception) {
            ArloLog.w(TAG, "Error updating dashboard API", t)
        }
    }


    suspend fun updateWidgetsOnDashboard(dashboardItem: DashboardItem, locationId: String) {
        ArloLog.i(TAG, "Saving to DB new widgets for dashboard")
        val roomWidgets = dashboardItem.widgets.map {
            DashboardConverter.convertWidgetToRoom(it, dashboardItem.dashboardId)
        }
        // delete old widgets
        database.getDashboardDatabaseDao().deleteWidgetsOnDashboard(dashboardItem.dashboardId)
        // save new widgets in room
        database.getDashboardDatabaseDao().insertWidgets(roomWidgets)

        ArloLog.i(TAG, "Saving to DB success, saving BE new widgets for dashboard")
        // save new widgets to BE
        val dashboard = DashboardConverter.convertDashboardToJson(
            dashboardItem,
            dashboardConfiguration.uuid,
            locationId
        )
        // There is no catch here, so a backend failure reaches the caller after the database has
        // already been replaced, and the two can then differ.
        dashboardApi.saveDashboardWidgets(
            dashboardConfiguration.userId,
            locationId,
            dashboard.dashboardId,
            dashboardConfiguration.uuid,
            dashboard
        )
        ArloLog.i(TAG, "Saving to BE success")
    }

    suspend fun getWidgetsWithDashboardId(dashboardId: String): List<WidgetItem> {
        // Reads a one-time snapshot from the database, unlike the live flow in getLiveDashboard.
        return database.getDashboardDatabaseDao().getWidgetsAtDashboard(dashboardId).map {
            DashboardConverter.convertWidgetFromRoom(it)
        }
    }
}

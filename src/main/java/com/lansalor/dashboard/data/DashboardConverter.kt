/*
 * Maps dashboards and widgets between three shapes: the domain DashboardItem and WidgetItem, Room
 * storage rows, and JSON network items. Room rows keep a dashboard and its widgets apart, linked
 * by dashboardId. Storing therefore needs convertDashboardToRoom plus convertWidgetToRoom for each
 * widget, and loading hands both kinds of row back to convertDashboardFromRoom. JSON items nest
 * the widgets inside the dashboard and hold size and characteristic in their value form, converted
 * through value and fromString.
 */
package com.lansalor.dashboard.data

import com.lansalor.dashboard.data.network.DashboardJsonItem
import com.lansalor.dashboard.data.network.WidgetJsonItem
import com.lansalor.dashboard.data.storage.DashboardRoomItem
import com.lansalor.dashboard.data.storage.WidgetRoomItem

object DashboardConverter {
    /**
     * Only the id, uuid and location are stored, and the widgets are dropped here, so each must be
     * saved separately through convertWidgetToRoom.
     */
    fun convertDashboardToRoom(dashboardItem: DashboardItem, uuid: String, locationId: String): DashboardRoomItem {
        return DashboardRoomItem(dashboardItem.dashboardId, uuid, locationId)
    }

    fun convertDashboardFromRoom(
        dashboardRoomItem: DashboardRoomItem,
        widgets: List<WidgetRoomItem>?
    ): DashboardItem {
        // A null widget list, such as when no widget rows were loaded, yields a dashboard with no
        // widgets instead of failing.
        if (widgets == null) return DashboardItem(dashboardRoomItem.dashboardId, emptyList())
        return DashboardItem(dashboardRoomItem.dashboardId, widgets.map { convertWidgetFromRoom(it) })
    }

    fun convertDashboardFromJson(dashboardJsonItem: DashboardJsonItem): DashboardItem {
        return DashboardItem(
            dashboardId = dashboardJsonItem.dashboardId,
            widgets = dashboardJsonItem.widgets.map { convertWidgetFromJson(it) }
        )
    }

    /**
     * uuid and locationId come from the caller rather than the domain item, so two conversions of
     * the same dashboard normally differ only in version.
     */
    fun convertDashboardToJson(
        dashboardItem: DashboardItem,
        uuid: String,
        locationId: String
    ): DashboardJsonItem {
        // The version is the time of conversion.
        return DashboardJsonItem(
            dashboardId = dashboardItem.dashboardId,
            version = System.currentTimeMillis(),
            uuid = uuid,
            widgets = dashboardItem.widgets.map { convertWidgetToJson(it) },
            locationId = locationId
        )
    }

    /**
     * The caller supplies dashboardId, which ties this row to its DashboardRoomItem; size and
     * characteristic stay typed rather than converted to their value form.
     */
    fun convertWidgetToRoom(widgetItem: WidgetItem, dashboardId: String): WidgetRoomItem {
        return WidgetRoomItem(
            widgetId = widgetItem.widgetId,
            dashboardId = dashboardId,
            index = widgetItem.index,
            deviceUniqueId = widgetItem.deviceUniqueId,
            size = widgetItem.size,
            characteristic = widgetItem.characteristic
        )
    }

    fun convertWidgetFromRoom(widgetRoomItem: WidgetRoomItem): WidgetItem {
        return WidgetItem(
            widgetId = widgetRoomItem.widgetId,
            index = widgetRoomItem.index,
            deviceUniqueId = widgetRoomItem.deviceUniqueId,
            size = widgetRoomItem.size,
            characteristic = widgetRoomItem.characteristic
        )
    }

    /**
     * The JSON value forms are parsed with fromString, and how an unrecognised value is handled
     * depends on those methods.
     */
    private fun convertWidgetFromJson(widgetItem: WidgetJsonItem): WidgetItem {
        return WidgetItem(
            widgetId = widgetItem.widgetId,
            index = widgetItem.index,
            deviceUniqueId = widgetItem.deviceUniqueId,
            size = WidgetSize.fromString(widgetItem.size),
            characteristic = WidgetCharacteristic.fromString(widgetItem.characteristic)
        )
    }

    private fun convertWidgetToJson(widgetItem: WidgetItem): WidgetJsonItem {
        return WidgetJsonItem(
            widgetId = widgetItem.widgetId,
            index = widgetItem.index,
            deviceUniqueId = widgetItem.deviceUniqueId,
            size = widgetItem.size.value,
            characteristic = widgetItem.characteristic.value
        )
    }
    /**
     * Goes straight from a stored row to a network item without an intermediate WidgetItem,
     * writing size and characteristic in their value form just as convertWidgetToJson does.
     */
    fun convertWidgetToJsonFromRoom(widgetRoomItem: WidgetRoomItem): WidgetJsonItem {
        return WidgetJsonItem(
            widgetId = widgetRoomItem.widgetId,
            index = widgetRoomItem.index,
            deviceUniqueId = widgetRoomItem.deviceUniqueId,
            size = widgetRoomItem.size.value,
            characteristic = widgetRoomItem.characteristic.value
        )
    }
}

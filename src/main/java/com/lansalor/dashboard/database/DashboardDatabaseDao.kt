/*
 * Declares Room queries over the Widgets and Dashboard tables: it reads a dashboard's widgets in
 * index order, once or as a live stream, looks up dashboards by id or location, and writes or
 * clears rows.
 */
package com.lansalor.dashboard.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.lansalor.dashboard.data.storage.DashboardRoomItem
import com.lansalor.dashboard.data.storage.WidgetRoomItem
import kotlinx.coroutines.flow.Flow

@Dao
interface DashboardDatabaseDao {
    @Query("select * from Widgets")
    suspend fun getWidgets(): List<WidgetRoomItem>

    /**
     * The index column is backquoted because INDEX is a SQL keyword.
     */
    @Transaction
    @Query("select * from Widgets where dashboardId = :dashboardId ORDER BY `index` ASC")
    suspend fun getWidgetsAtDashboard(dashboardId : String): List<WidgetRoomItem>

    /**
     * Room re-emits a fresh list on this Flow whenever the Widgets table changes.
     */
    @Transaction
    @Query("select * from Widgets where dashboardId = :dashboardId ORDER BY `index` ASC")
    fun getWidgetsAtDashboardLive(dashboardId : String): Flow<List<WidgetRoomItem>>

    @Query("select * from Dashboard where dashboardId = :dashboardId")
    suspend fun getDashboard(dashboardId : String): DashboardRoomItem

    /**
     * Room returns just the first matching row if several dashboards share a locationId.
     */
    @Query("select * from Dashboard where locationId = :locationId")
    suspend fun getDashboardByLocationId(locationId : String): DashboardRoomItem

    // Insert
    @Insert(entity = WidgetRoomItem::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWidget(widget: WidgetRoomItem)

    /**
     * REPLACE swaps out any existing row with the same widgetId instead of failing.
     */
    @Insert(entity = WidgetRoomItem::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWidgets(widget: List<WidgetRoomItem>)

    /**
     * Updates match rows by widgetId, and items with no stored row are not inserted.
     */
    @Update(entity = WidgetRoomItem::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateWidgets(items: List<WidgetRoomItem>)

    @Insert(entity = DashboardRoomItem::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDashboard(dashboard: DashboardRoomItem)

    // Delete
    @Query("Delete from Widgets where dashboardId = :dashboardId")
    suspend fun deleteWidgetsOnDashboard(dashboardId : String)

}

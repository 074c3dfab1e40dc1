/*
 * Declares the Room database that holds the Dashboard and Widgets tables and exposes their DAO.
 */
package com.lansalor.dashboard.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.lansalor.dashboard.data.storage.DashboardRoomItem
import com.lansalor.dashboard.data.storage.WidgetRoomItem

/**
 * A version bump without a migration wipes stored data, because the factory allows destructive
 * migration.
 */
@Database(entities = [DashboardRoomItem::class, WidgetRoomItem::class],
    version = 1)
@TypeConverters(DashboardTypeConverter::class)
abstract class DashboardDatabase : RoomDatabase(){
    abstract fun getDashboardDatabaseDao() : DashboardDatabaseDao
}

/*
 * Declares the Room database at schema version 5 holding events, calendar entries and filters,
 * exposes its single DAO, and converts date types through DateTimeConverter.
 */
package com.lansalor.feed.database

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.lansalor.feed.database.model.CalendarEvent
import com.lansalor.feed.database.model.Event
import com.lansalor.feed.database.model.Filter

/**
 * Versions 1 and 2 each migrate straight to 3, after which upgrades step 3 to 4 to 5.
 */
@Database(
    entities = [Event::class, CalendarEvent::class, Filter::class],
    exportSchema = true,
    version = 5,
    autoMigrations = [
        AutoMigration(from = 1, to = 3),
        AutoMigration(from = 2, to = 3),
        AutoMigration(from = 3, to = 4),
        AutoMigration(from = 4, to = 5)
    ]
)
@TypeConverters(DateTimeConverter::class)
abstract class FeedDatabase: RoomDatabase() {
    abstract val feedDatabaseDao: FeedDatabaseDao
}

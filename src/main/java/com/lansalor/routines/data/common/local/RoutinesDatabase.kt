/*
 * Room database exposing four DAOs and registering Converters, so entity columns can hold mode
 * types and string lists.
 */
package com.lansalor.routines.data.common.local

import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.lansalor.routines.data.modes.active.local.ActiveModeDao
import com.lansalor.routines.data.modes.local.ModesDao
import com.lansalor.routines.data.panic.local.EmergencySettingsDao

@TypeConverters(
    Converters::class,
)
abstract class RoutinesDatabase : RoomDatabase() {
    abstract val activeModeDao: ActiveModeDao
    abstract val modesDao: ModesDao
    abstract val revisionsDao: RevisionsDao
    abstract val emergencySettingsDao: EmergencySettingsDao

    companion object {
        /**
         * Changing any entity's columns requires raising this number, because Room checks the
         * stored schema against it.
         */
        const val DATABASE_VERSION = 2
    }
}

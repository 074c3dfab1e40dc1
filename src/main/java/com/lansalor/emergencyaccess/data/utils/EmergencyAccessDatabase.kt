/*
 * Declares the Room database that holds the location, direct-dispatch alarm and siren alarm
 * tables, with CommonTypeConverters applied to all of them. Room generates the implementation, and
 * callers reach each table through its DAO accessor.
 */
package com.lansalor.emergencyaccess.data.utils

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.lansalor.emergencyaccess.data.alarm.impl.dispatch.local.room.DirectDispatchAlarmsDao
import com.lansalor.emergencyaccess.data.alarm.impl.dispatch.local.room.entity.DirectDispatchAlarmRoomEntity
import com.lansalor.emergencyaccess.data.alarm.impl.siren.local.room.entity.SirenAlarmRoomEntity
import com.lansalor.emergencyaccess.data.alarm.impl.siren.local.room.SirenAlarmsDao
import com.lansalor.emergencyaccess.data.location.local.room.entity.EmergencyLocationRoomEntity
import com.lansalor.emergencyaccess.data.location.local.room.EmergencyLocationsDao

/**
 * Version 12 matches the from11To12 migration registered in the builder. Any change to an entity's
 * schema needs a higher version.
 */
@Database(
    entities = [
        EmergencyLocationRoomEntity::class,
        DirectDispatchAlarmRoomEntity::class,
        SirenAlarmRoomEntity::class
    ],
    version = 12,
)

/**
 * Converters declared at database level apply to every entity and DAO here.
 */
@TypeConverters(
    CommonTypeConverters::class
)

abstract class EmergencyAccessDatabase : RoomDatabase() {
    abstract fun locationsDao(): EmergencyLocationsDao
    abstract fun directDispatchAlarmsDao(): DirectDispatchAlarmsDao
    abstract fun sirenAlarmsDao(): SirenAlarmsDao
}

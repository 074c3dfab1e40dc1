/*
 * Reads and writes siren alarms in the local Room database, scoped to the current user id,
 * converting between Room entities and domain Alarm.Siren through the converter. Suspend methods
 * run on Dispatchers.IO, while getAll returns a Flow.
 */
package com.lansalor.emergencyaccess.data.alarm.impl.siren.local

import com.lansalor.emergencyaccess.data.alarm.impl.siren.local.room.SirenAlarmRoomConverter
import com.lansalor.emergencyaccess.data.utils.getDatabase
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class SirenAlarmCacheDataStore(
  private val converter: SirenAlarmRoomConverter,
  private val userIdProvider: () -> String
) {
    fun getAll(): Flow<List<Alarm.Siren>> {
        // The filter calls userIdProvider for each row on every emission, so a changed user id
        // applies from the next emission onward.
        return getDatabase().sirenAlarmsDao().getAll().map {
            it.filter { it.userId == userIdProvider() }
              .map { entity -> converter.convert(entity) }
        }
    }

    suspend fun getAllOneShot(): List<Alarm.Siren> {
        return withContext(Dispatchers.IO) {
            getDatabase().sirenAlarmsDao()
              .getAllSingle(userIdProvider())
              .map { entity -> converter.convert(entity) }
        }
    }

    suspend fun get(id: String): Alarm.Siren? {
        return withContext(Dispatchers.IO) {
            // Returns null when no row matches both the id and the current user.
            getDatabase().sirenAlarmsDao().get(id, userIdProvider())?.let { entity ->
                converter.convert(entity)
            }
        }
    }

    suspend fun save(alarms: List<Alarm.Siren>): Unit = withContext(Dispatchers.IO) {
        // Each alarm is stamped with the current user id; rows that already exist are replaced.
        getDatabase().sirenAlarmsDao().insertWithReplace(alarms.map {
            converter.convertBack(it, userIdProvider())
        })
    }

    suspend fun remove(alarm: Alarm.Siren): Unit = withContext(Dispatchers.IO) {
        getDatabase().sirenAlarmsDao().delete(converter.convertBack(alarm, userIdProvider()))
    }

    suspend fun removeAll(): Unit = withContext(Dispatchers.IO) {
        getDatabase().sirenAlarmsDao().deleteAll(userIdProvider())
    }
}

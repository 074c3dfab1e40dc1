/*
 * Room-backed cache of direct-dispatch alarms, scoped to the user id that userIdProvider returns.
 * Reads convert stored entities into domain alarms. Writes convert alarms back into entities with
 * the current user id attached.
 */
package com.lansalor.emergencyaccess.data.alarm.impl.dispatch.local

import com.lansalor.emergencyaccess.data.alarm.impl.dispatch.local.room.DirectDispatchAlarmRoomConverter
import com.lansalor.emergencyaccess.data.utils.getDatabase
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class DirectDispatchCacheStore(
    private val converter: DirectDispatchAlarmRoomConverter,
    private val userIdProvider: () -> String,
) {
    fun getAll(): Flow<List<Alarm.DirectDispatch>> {
        // Filtering happens after the query, and userIdProvider is called for each entity on every
        // emission. A change of user therefore takes effect on the next emission.
        return getDatabase().directDispatchAlarmsDao().getAll().map { entities ->
            entities.filter { it.userId == userIdProvider() }
                .map { entity -> converter.convert(entity) }
        }
    }

    suspend fun save(alarms: List<Alarm.DirectDispatch>) {
        getDatabase().directDispatchAlarmsDao()
            .insertWithReplace(alarms.map { alarm -> converter.convertBack(alarm, userIdProvider()) })
    }

    suspend fun remove(alarms: List<Alarm.DirectDispatch>) {
        getDatabase().directDispatchAlarmsDao()
            .delete(alarms.map { alarm -> converter.convertBack(alarm, userIdProvider()) })
    }

    suspend fun removeAll() {
        getDatabase().directDispatchAlarmsDao().deleteAll(userIdProvider())
    }
}

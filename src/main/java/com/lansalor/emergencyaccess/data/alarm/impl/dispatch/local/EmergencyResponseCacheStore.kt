/*
 * Room-backed cache of emergency response alarms scoped to the current user. Each read filters
 * rows by the value from userIdProvider, and each write tags the converted rows with that value.
 */
package com.lansalor.emergencyaccess.data.alarm.impl.dispatch.local

import com.lansalor.emergencyaccess.data.alarm.impl.dispatch.local.room.EmergencyResponseAlarmRoomConverter
import com.lansalor.emergencyaccess.data.utils.getDatabase
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class EmergencyResponseCacheStore(
    private val converter: EmergencyResponseAlarmRoomConverter,
    private val userIdProvider: () -> String
) {

    fun getAll(): Flow<List<Alarm.EmergencyResponse>> {
        // userIdProvider is called again for every row on each emission, so a user switch shows up
        // on the next emission.
        return getDatabase().directDispatchAlarmsDao().getAll().map { alarm ->
            alarm.filter { it.userId == userIdProvider() }.map { converter.convert(it) }
        }
    }

    suspend fun save(alarms: List<Alarm.EmergencyResponse>) {
        getDatabase().directDispatchAlarmsDao()
            .insertWithReplace(alarms.map { converter.convertBack(it, userIdProvider()) })
    }

    suspend fun remove(alarms: List<Alarm.EmergencyResponse>) {
        getDatabase().directDispatchAlarmsDao()
            .delete(alarms.map { converter.convertBack(it, userIdProvider()) })
    }

    /**
     * Deletes only the current user's rows, by user id.
     */
    suspend fun removeAll() {
        getDatabase().directDispatchAlarmsDao().deleteAll(userIdProvider())
    }
}

/*
 * Room access to the siren_alarm table: a bulk upsert, and lookups and deletes scoped to one
 * userId, plus one unscoped stream of all rows.
 */
package com.lansalor.emergencyaccess.data.alarm.impl.siren.local.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lansalor.emergencyaccess.data.alarm.impl.siren.local.room.entity.SirenAlarmRoomEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SirenAlarmsDao {
    /**
     * The primary key is (sirenUniqueId, userId), so a row with an existing pair overwrites the
     * stored row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWithReplace(alarms: List<SirenAlarmRoomEntity>)

    /**
     * Returns null when nothing matches; the composite key allows at most one match.
     */
    @Query("SELECT * FROM siren_alarm where sirenUniqueId = :id AND userId = :userId LIMIT 1")
    suspend fun get(id: String, userId: String): SirenAlarmRoomEntity?

    @Query("SELECT * FROM siren_alarm where userId = :userId")
    suspend fun getAllSingle(userId: String): List<SirenAlarmRoomEntity>

    @Query("DELETE FROM siren_alarm where userId = :userId")
    suspend fun deleteAll(userId: String)

    /**
     * Room deletes by primary key, so only sirenUniqueId and userId of the passed entity matter.
     */
    @Delete
    suspend fun delete(alarm: SirenAlarmRoomEntity)

    /**
     * Unlike the other queries this one has no userId filter, so it emits rows of every user and
     * emits again when the table changes.
     */
    @Query("SELECT * FROM siren_alarm")
    fun getAll(): Flow<List<SirenAlarmRoomEntity>>
}

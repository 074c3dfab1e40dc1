/*
 * Room access for cached direct-dispatch alarm rows: a Flow of every stored row, which Room
 * re-emits when the table changes, plus batch upsert, batch delete and per-user clearing.
 */
package com.lansalor.emergencyaccess.data.alarm.impl.dispatch.local.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lansalor.emergencyaccess.data.alarm.impl.dispatch.local.room.entity.DirectDispatchAlarmRoomEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface DirectDispatchAlarmsDao {

    @Query("SELECT * FROM DirectDispatchAlarmRoomEntity")
    fun getAll(): Flow<List<DirectDispatchAlarmRoomEntity>>

    /**
     * Rows whose id already exists are replaced whole, so re-inserting a fetched list updates each
     * alarm's state and timestamp in place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWithReplace(alarms: List<DirectDispatchAlarmRoomEntity>)

    @Delete
    suspend fun delete(alarm: List<DirectDispatchAlarmRoomEntity>)

    /**
     * Removes only the given user's rows, while getAll still returns the rows of all users.
     */
    @Query("DELETE FROM DirectDispatchAlarmRoomEntity WHERE userId = :userId")
    suspend fun deleteAll(userId: String)
}

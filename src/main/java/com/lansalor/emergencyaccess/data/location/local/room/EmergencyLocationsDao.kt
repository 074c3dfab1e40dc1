/*
 * Room data access for emergency location rows. Every read and the delete are scoped by userId, so
 * each call only sees or removes rows stored under that id.
 */
package com.lansalor.emergencyaccess.data.location.local.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lansalor.emergencyaccess.data.location.local.room.entity.EmergencyLocationRoomEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface EmergencyLocationsDao {

    /**
     * With REPLACE, a row that conflicts on a unique key is deleted and the new one inserted, so
     * re-saving a refreshed list overwrites existing rows instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWithReplace(locations: List<EmergencyLocationRoomEntity>)

    /**
     * locationId is nullable. In SQL, id = NULL is never true, so a null locationId makes the flow
     * emit null.
     */
    @Query("SELECT * FROM emergency_locations WHERE id = :locationId and userId = :userId")
    fun getFlow(locationId: String?, userId: String): Flow<EmergencyLocationRoomEntity?>

    @Query("SELECT * FROM emergency_locations WHERE userId = :userId")
    suspend fun getAll(userId: String): List<EmergencyLocationRoomEntity>

    @Query("SELECT * FROM emergency_locations WHERE id = :locationId and userId = :userId")
    suspend fun get(locationId: String, userId: String): EmergencyLocationRoomEntity?

    @Query("DELETE FROM emergency_locations WHERE userId = :userId")
    suspend fun deleteAll(userId: String)
}

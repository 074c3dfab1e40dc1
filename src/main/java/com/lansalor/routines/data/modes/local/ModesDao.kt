/*
 * Room access to the mode table, with reads and deletes filtered by location.
 */
package com.lansalor.routines.data.modes.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.lansalor.routines.domain.modes.ModeType

@Dao
interface ModesDao {

    /**
     * REPLACE overwrites a row with the same location and mode type instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertModes(modes: List<Mode>)

    /**
     * Update matches by primary key, so a mode with no stored row changes nothing.
     */
    @Update
    suspend fun updateMode(mode: Mode)

    @Query("DELETE FROM mode WHERE locationId = :locationId AND modeType = :modeType")
    suspend fun deleteMode(locationId: String, modeType: ModeType)

    @Query("SELECT * FROM mode WHERE locationId = :locationId")
    suspend fun getModes(locationId: String): List<Mode>
}

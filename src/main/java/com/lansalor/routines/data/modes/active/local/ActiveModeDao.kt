/*
 * Room DAO that observes and upserts the active_mode row keyed by location_id.
 */
package com.lansalor.routines.data.modes.active.local

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

import kotlinx.coroutines.flow.Flow

@Dao
interface ActiveModeDao {

    /**
     * Emits null while the location has no row.
     */
    @Query("SELECT * FROM active_mode WHERE location_id = :locationId")
    fun getActiveMode(locationId: String): Flow<ActiveModeDto?>

    @Upsert
    suspend fun insertActiveMode(activeMode: ActiveModeDto)
}

/*
 * Reads and writes emergency locations in the Room database, always scoped to the id returned by
 * userIdProvider at the moment of each call. The converter maps between Room entities and domain
 * models in both directions. Suspending calls switch to the IO dispatcher, while get returns a
 * Flow that emits null when no matching row exists.
 */
package com.lansalor.emergencyaccess.data.location.local

import com.lansalor.emergencyaccess.data.location.local.room.EmergencyLocationRoomConverter
import com.lansalor.emergencyaccess.data.utils.getDatabase
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class EmergencyLocationsLocalDataStore(
    private val converter: EmergencyLocationRoomConverter,
    private val userIdProvider: () -> String,
) {

    suspend fun getAll(): List<EmergencyLocation> = withContext(Dispatchers.IO) {
        getDatabase()
            .locationsDao()
            .getAll(userIdProvider.invoke())
            .map(converter::convert)
    }

    /**
     * Not switched to IO here; the flow's collector and the dao decide where the query runs.
     */
    fun get(locationId: String?): Flow<EmergencyLocation?> = getDatabase()
        .locationsDao()
        .getFlow(locationId, userIdProvider.invoke())
        .map { roomEntity -> roomEntity?.let(converter::convert) }

    suspend fun save(locations: List<EmergencyLocation>) = withContext(Dispatchers.IO) {
        getDatabase()
            .locationsDao()
            .insertWithReplace(
                locations.map { converter.convertBack(it, userIdProvider.invoke()) }
            )
    }

    suspend fun save(location: EmergencyLocation) = save(listOf(location))

    suspend fun removeAll() = withContext(Dispatchers.IO) {
        getDatabase()
            .locationsDao()
            .deleteAll(userId = userIdProvider.invoke())
    }
}

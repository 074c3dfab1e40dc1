package com.lansalor.locations.data.repo

import kotlinx.coroutines.flow.Flow

/**
 * Responsible for managing information about current selected location
 */
interface CurrentSelectedLocationIdRepository {
    /**
     * Non-suspending read of the in-memory id; null when nothing is selected.
     */
    fun getCurrentSelectedLocationIdFromCache(): String?
    suspend fun setCurrentSelectedLocationId(locationId: String)
    fun getCurrentSelectedLocationId(): Flow<String>
    suspend fun clearCurrentSelectedLocationId()
}

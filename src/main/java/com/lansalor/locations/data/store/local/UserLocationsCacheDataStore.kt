/*
 * Contract for a locally cached user-locations value, observed as a flow and changed by suspend
 * save and remove.
 */
package com.lansalor.locations.data.store.local

import com.lansalor.locations.domain.model.UserLocations
import kotlinx.coroutines.flow.Flow

interface UserLocationsCacheDataStore {

    fun get(): Flow<UserLocations>

    suspend fun save(userLocations: UserLocations)

    suspend fun remove()

}

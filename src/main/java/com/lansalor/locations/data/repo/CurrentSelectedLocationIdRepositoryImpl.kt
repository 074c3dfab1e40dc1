/*
 * Keeps the selected location id in memory, persists it through the local data source, and
 * publishes changes on a shared flow that replays the latest id to new collectors. The initial
 * restore and every set or clear of the field and store run under one mutex, so they never
 * interleave. Clearing also empties the replay cache, so collectors that start afterwards receive
 * nothing until the next set.
 */
package com.lansalor.locations.data.repo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class CurrentSelectedLocationIdRepositoryImpl(
    private val localDataSource: CurrentSelectedLocationLocalDataSource,
) : CurrentSelectedLocationIdRepository {
    private var currentSelectedLocation: String? = null
    private val selectionMutex = Mutex()

    /**
     * A replay of 1 with DROP_OLDEST keeps only the newest id, and emit never suspends.
     */
    private val currentSelectedLocationChangeEffect =
        MutableSharedFlow<String>(1, 1, BufferOverflow.DROP_OLDEST)

    init {
        // Restore the persisted selection and publish it to collectors
        CoroutineScope(Dispatchers.IO).launch {
            selectionMutex.withLock {
                currentSelectedLocation = localDataSource.getCurrentSelectedLocation()
                if (currentSelectedLocation != null) {
                    currentSelectedLocationChangeEffect.emit(currentSelectedLocation!!)
                }
            }
        }
    }

    /**
     * May return null until the restore in init completes, even when an id was persisted.
     */
    override fun getCurrentSelectedLocationIdFromCache(): String? {
        return currentSelectedLocation
    }

    override suspend fun setCurrentSelectedLocationId(locationId: String) {
        selectionMutex.withLock {
            localDataSource.setCurrentSelectedLocation(locationId)
            currentSelectedLocation = locationId
            currentSelectedLocationChangeEffect.emit(locationId)
        }
    }

    override fun getCurrentSelectedLocationId(): Flow<String> {
        return currentSelectedLocationChangeEffect
    }

    override suspend fun clearCurrentSelectedLocationId() {
        selectionMutex.withLock {
            currentSelectedLocation = null
            localDataSource.setCurrentSelectedLocation(null)
        }
        // This runs outside the lock, and collectors that are already active get no signal of the
        // clear.
        currentSelectedLocationChangeEffect.resetReplayCache()
    }
}

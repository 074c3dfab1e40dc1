package com.lansalor.transactionallog.domain.datastore

/**
 * Data store that removes all the data
 */
interface ClearableDataStore {
    /**
     * Removes all the events from the data store
     */
    suspend fun removeAll()
}

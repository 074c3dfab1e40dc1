package com.lansalor.transactionallog.domain.datastore

/**
 * Data store that removes all the data
 */
internal interface ClearableDataStore {
    /**
     * Removes all the events from the data store
     */
    suspend fun removeAll()
}

package com.lansalor.transactionallog.domain.datastore

import com.lansalor.transactionallog.domain.entity.TransactionalLogEvent

/**
 * Data store that reads events from the transactional log
 */
interface TransactionalLogReadDataStore {
    /**
     * Gets all the events from the data store
     */
    suspend fun getEvents(): List<TransactionalLogEvent>
}

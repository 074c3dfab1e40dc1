package com.lansalor.transactionallog.domain.datastore

import com.lansalor.transactionallog.domain.entity.TransactionalLogEvent

/**
 * Transactional log write data store
 */
interface TransactionalLogWriteDataStore {
    /**
     * Adds [event] to the data store
     */
    suspend fun addEvent(event: TransactionalLogEvent)

    /**
     * Add multiple [events] to the data store
     */
    suspend fun addEvents(events: List<TransactionalLogEvent>)
}

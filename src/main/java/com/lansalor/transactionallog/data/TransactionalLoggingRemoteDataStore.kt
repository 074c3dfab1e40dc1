package com.lansalor.transactionallog.data

import com.lansalor.transactionallog.domain.entity.TransactionalLogEvent

/**
 * The repository calls addEvents only with a non-empty list.
 */
interface TransactionalLoggingRemoteDataStore {

    /**
     * Add list of events to remote store
     * @param events list of events to add
     */
    suspend fun addEvents(events: List<TransactionalLogEvent>)
}

package com.lansalor.transactionallog.domain

import com.lansalor.transactionallog.domain.entity.TransactionalLogEvent

/**
 * Stores and uploads transactional log events
 */
interface TransactionalLoggingRepository {
    /** Add a log event to the queue of events to be uploaded */
    suspend fun addEvent(event: TransactionalLogEvent)

    /** Upload all log events currently in the queue */
    suspend fun uploadAllEvents()

    /**
     * Upload all log events currently in the queue which are associated with this transaction id.
     */
    suspend fun uploadEventsForTransaction(transactionId: String)
}

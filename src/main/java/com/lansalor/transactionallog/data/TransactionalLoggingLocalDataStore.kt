package com.lansalor.transactionallog.data

import com.lansalor.transactionallog.domain.entity.TransactionalLogEvent

/**
 * The queue of log events on this device, oldest first.
 */
interface TransactionalLoggingLocalDataStore {

    suspend fun addEvent(event: TransactionalLogEvent)

    suspend fun getAllEvents(): List<TransactionalLogEvent>

    suspend fun removeAllEvents()

    suspend fun getEventsByTransactionId(transactionId: String): List<TransactionalLogEvent>

    suspend fun removeEventsForTransaction(transactionId: String)
}

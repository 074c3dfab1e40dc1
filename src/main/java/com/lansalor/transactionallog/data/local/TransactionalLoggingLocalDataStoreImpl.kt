/*
 * Stores transactional log events through a Room DAO. The adapter converts between the domain
 * TransactionalLogEvent and the row type in both directions. Each read returns rows in the DAO's
 * id order, and each removal maps to one DAO delete.
 */
package com.lansalor.transactionallog.data.local

import com.lansalor.transactionallog.data.TransactionalLoggingLocalDataStore
import com.lansalor.transactionallog.data.local.room.TransactionalLogDao
import com.lansalor.transactionallog.domain.entity.TransactionalLogEvent

/**
 * Keeps the events in Room. At most [maxEventsCount] are kept: adding to a full queue drops the
 * oldest events first.
 */
class TransactionalLoggingLocalDataStoreImpl(
    private val dao: TransactionalLogDao,
    private val adapter: TransactionalLogEventRoomAdapter,
    private val maxEventsCount: Long = DEFAULT_MAX_EVENTS_COUNT,
) : TransactionalLoggingLocalDataStore {

    override suspend fun addEvent(event: TransactionalLogEvent) {
        // The single converted event goes into a one-element array with maxEventsCount as the cap,
        // so one-event adds reuse the DAO's limited insert, which runs in one transaction.
        dao.insertEventsWithLimit(maxEventsCount, arrayOf(adapter.convert(event)))
    }

    override suspend fun getAllEvents(): List<TransactionalLogEvent> =
        dao.getAllEvents().map { adapter.convert(it) }

    override suspend fun removeAllEvents() {
        dao.deleteAllEvents()
    }

    override suspend fun getEventsByTransactionId(transactionId: String): List<TransactionalLogEvent> =
        dao.getEventsWithTransactionId(transactionId).map { adapter.convert(it) }

    override suspend fun removeEventsForTransaction(transactionId: String) {
        dao.deleteEventsWithTransactionId(transactionId)
    }

    companion object {
        /**
         * Used when no cap is passed, which holds the table to 10,000 rows.
         */
        private const val DEFAULT_MAX_EVENTS_COUNT: Long = 10_000
    }
}

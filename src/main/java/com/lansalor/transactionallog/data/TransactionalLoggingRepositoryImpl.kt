package com.lansalor.transactionallog.data

import com.lansalor.transactionallog.domain.TransactionalLoggingRepository
import com.lansalor.transactionallog.domain.entity.TransactionalLogEvent
import javax.inject.Inject

class TransactionalLoggingRepositoryImpl @Inject constructor(
        private val localStore: TransactionalLoggingLocalDataStore,
        private val remoteStore: TransactionalLoggingRemoteDataStore
) : TransactionalLoggingRepository {

    override suspend fun addEvent(event: TransactionalLogEvent) {
        localStore.addEvent(event)
    }

    override suspend fun uploadAllEvents() {
        localStore.getAllEvents()
                .also {
                    if (it.isNotEmpty()) {
                        remoteStore.addEvents(it)
                    }
                    // This runs even when the list was empty. If addEvents throws, nothing is
                    // removed and the events stay stored locally.
                    localStore.removeAllEvents()
                }
    }

    override suspend fun uploadEventsForTransaction(transactionId: String) {
        localStore.getEventsByTransactionId(transactionId)
                .also {
                    if (it.isNotEmpty()) {
                        remoteStore.addEvents(it)
                    }
                    // Only this transaction's events are removed; other transactions' events stay
                    // stored.
                    localStore.removeEventsForTransaction(transactionId)
                }
    }

}

/*
 * Keeps transactional log events in a local store and moves them to a remote store on request,
 * then deletes what was uploaded. Every operation runs under one mutex, so adding an event never
 * interleaves with the read, upload and remove steps of either upload method.
 */
package com.lansalor.transactionallog.data

import com.lansalor.transactionallog.domain.TransactionalLoggingRepository
import com.lansalor.transactionallog.domain.entity.TransactionalLogEvent
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import javax.inject.Inject

class TransactionalLoggingRepositoryImpl @Inject constructor(
        private val localStore: TransactionalLoggingLocalDataStore,
        private val remoteStore: TransactionalLoggingRemoteDataStore
) : TransactionalLoggingRepository {

    override suspend fun addEvent(event: TransactionalLogEvent) {
        mutex.withLock { localStore.addEvent(event) }
    }

    override suspend fun uploadAllEvents() {
        mutex.withLock {
            // If addEvents throws, the removal is never reached and the exception leaves withLock,
            // so the events stay in the local store for a later attempt.
            localStore.getAllEvents()
                    .also {
                        if (it.isNotEmpty()) {
                            remoteStore.addEvents(it)
                        }
                        // Runs even when nothing was read; only the remote call is skipped.
                        localStore.removeAllEvents()
                    }
        }
    }

    override suspend fun uploadEventsForTransaction(transactionId: String) {
        mutex.withLock {
            localStore.getEventsByTransactionId(transactionId)
                    .also {
                        if (it.isNotEmpty()) {
                            remoteStore.addEvents(it)
                        }
                        localStore.removeEventsForTransaction(transactionId)
                    }
        }
    }

    companion object {
        // Shared by all instances (the binding is unscoped), so an event cannot be added between
        // an upload's read and its removal.
        private val mutex = Mutex()
    }
}

/*
 * Buffers log events in a read-write cache store and later moves them in one batch to a write-only
 * remote store. Adding and uploading share one mutex, so they take turns, while reads of the cache
 * take no lock.
 */
package com.lansalor.transactionallog.domain.repository

import com.lansalor.transactionallog.domain.datastore.TransactionalLogReadWriteDataStore
import com.lansalor.transactionallog.domain.datastore.TransactionalLogWriteDataStore
import com.lansalor.transactionallog.domain.entity.TransactionalLogEvent
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class TransactionalLogRepo(
    private val cacheStore: TransactionalLogReadWriteDataStore,
    private val remoteStore: TransactionalLogWriteDataStore
) {
    private val mutex = Mutex()

    suspend fun addEvent(event: TransactionalLogEvent) {
        mutex.withLock { cacheStore.addEvent(event) }
    }

    suspend fun getAllEvents(): List<TransactionalLogEvent> {
        return cacheStore.getEvents()
    }

    suspend fun uploadAllEvents() {
        // Holding the lock from read to clear means no event added mid-upload is wiped unsent. If
        // addEvents throws, removeAll is skipped and the cache keeps its events.
        mutex.withLock {
            val allEvents = cacheStore.getEvents()
            if (allEvents.isNotEmpty()) {
                remoteStore.addEvents(allEvents)
            }
            cacheStore.removeAll() // Clearing cache after all events are passed to upload
        }
    }
}

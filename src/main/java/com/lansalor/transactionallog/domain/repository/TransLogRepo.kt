/*
 * Buffers transaction log events in a local read-write store and pushes them in one batch to a
 * write-only remote store, with one Mutex serialising adds against uploads.
 */
package com.lansalor.transactionallog.domain.repository

import com.lansalor.transactionallog.domain.datastore.TransLogReadWriteDataStore
import com.lansalor.transactionallog.domain.datastore.TransLogWriteDataStore
import com.lansalor.transactionallog.domain.entity.TransLogEvent
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class TransLogRepo(private val cacheStore: TransLogReadWriteDataStore,
                   private val remoteStore: TransLogWriteDataStore) {
    private val mutex = Mutex()

    suspend fun addEvent(event: TransLogEvent) {
        mutex.withLock { cacheStore.addEvent(event) }
    }

    suspend fun getAllEvents(): List<TransLogEvent> {
        return cacheStore.getEvents()
    }

    suspend fun uploadAllEvents(){
        mutex.withLock {
            val events = cacheStore.getEvents()
            if (events.isNotEmpty()) {
                remoteStore.addEvents(events)
            }

            // This is reached only after a successful upload, so a remote call that throws leaves
            // the cached events in place for a later try.
            cacheStore.removeAll()
        }
    }
}

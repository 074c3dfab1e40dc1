package com.lansalor.transactionallog.domain.repository

import com.lansalor.transactionallog.domain.datastore.TransLogReadWriteDataStore
import com.lansalor.transactionallog.domain.datastore.TransLogWriteDataStore
import com.lansalor.transactionallog.domain.entity.TransLogEvent

class TransLogRepo(private val cacheStore: TransLogReadWriteDataStore,
                   private val remoteStore: TransLogWriteDataStore) {
    suspend fun addEvent(event: TransLogEvent) {
        cacheStore.addEvent(event)
    }

    suspend fun getAllEvents(): List<TransLogEvent> {
        return cacheStore.getEvents()
    }

    /**
     * The cache is cleared only after the remote write returns, so a throwing upload keeps events
     * for the next attempt.
     */
    suspend fun uploadAllEvents(){
        val events = cacheStore.getEvents()
        // An empty cache skips the network call but still clears.
        if (events.isNotEmpty()) {
            remoteStore.addEvents(events)
        }

        cacheStore.removeAll()
    }
}

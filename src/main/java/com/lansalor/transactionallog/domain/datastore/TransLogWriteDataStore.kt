/*
 * Write contract that accepts one event or a batch, both as suspending calls.
 */
package com.lansalor.transactionallog.domain.datastore

import com.lansalor.transactionallog.domain.entity.TransLogEvent

interface TransLogWriteDataStore {
    suspend fun addEvent(event: TransLogEvent)
    suspend fun addEvents(events: List<TransLogEvent>)
}

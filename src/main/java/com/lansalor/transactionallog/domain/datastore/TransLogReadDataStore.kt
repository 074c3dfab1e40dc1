/*
 * Read side of a log event store, fetched by a suspending call.
 */
package com.lansalor.transactionallog.domain.datastore

import com.lansalor.transactionallog.domain.entity.TransLogEvent

interface TransLogReadDataStore {
    suspend fun getEvents(): List<TransLogEvent>
}

/*
 * Maps log events between the domain type and the Realm object, field by field and in both
 * directions. The cache data store calls it on every write and read.
 */
package com.lansalor.transactionallog.data.local

import com.lansalor.transactionallog.data.local.entity.TransLogEventRealmObject
import com.lansalor.transactionallog.domain.entity.TransactionalLogEvent
import com.lansalor.transactionallog.domain.entity.TransactionalLogLevel

class TransactionalLogEventRealmAdapter {
    /**
     * Every field is copied unchanged except the log level, which is stored as its enum constant
     * name.
     */
    fun convert(event: TransactionalLogEvent): TransLogEventRealmObject {
        return TransLogEventRealmObject(
            transactionId = event.transactionId,
            tag = event.tag,
            message = event.message,
            time = event.time,
            logLevelName = event.logLevel.name,
            customerId = event.customerId,
            serialNumber = event.serialNumber,
            eventType = event.eventType
        )
    }

    /**
     * valueOf turns the stored name back into the level. A name that matches no
     * TransactionalLogLevel constant makes it throw IllegalArgumentException.
     */
    fun convert(event: TransLogEventRealmObject): TransactionalLogEvent {
        return TransactionalLogEvent(
            transactionId = event.transactionId,
            tag = event.tag,
            message = event.message,
            time = event.time,
            logLevel = TransactionalLogLevel.valueOf(event.logLevelName),
            customerId = event.customerId,
            serialNumber = event.serialNumber,
            eventType = event.eventType
        )
    }
}

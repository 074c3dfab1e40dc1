/*
 * Converts log events between the domain model and the Realm entity field by field, storing the
 * log level as its enum name.
 */
package com.lansalor.transactionallog.data.local

import com.lansalor.transactionallog.data.local.entity.TransLogEventRealmObject
import com.lansalor.transactionallog.domain.entity.TransLogEvent
import com.lansalor.transactionallog.domain.entity.TransLogLevel

internal class TransLogEventRealmAdapter {
    /**
     * Builds a new unmanaged object, which is persisted only once it is passed to copyToRealm.
     */
    fun convert(event: TransLogEvent): TransLogEventRealmObject {
        return TransLogEventRealmObject(
            logLevelName = event.logLevel.name,
            time = event.time,
            message = event.message,
            transactionId = event.transactionId,
            tag = event.tag,
            customerId = event.customerId,
            serialNumber = event.serialNumber,
            eventType = event.eventType
        )
    }

    /**
     * Restores the level with valueOf, which throws IllegalArgumentException when the stored name
     * matches no TransLogLevel constant, so renaming a constant breaks reading of rows already
     * stored.
     */
    fun convert(event: TransLogEventRealmObject): TransLogEvent {
        return TransLogEvent(
            tag = event.tag,
            message = event.message,
            time = event.time,
            logLevel = TransLogLevel.valueOf(event.logLevelName),
            transactionId = event.transactionId,
            customerId = event.customerId,
            serialNumber = event.serialNumber,
            eventType = event.eventType
        )
    }
}

/*
 * Translates log events between the domain model and the Room entity, field by field in both
 * directions. The log level is stored as its enum constant name and restored by that name, so the
 * two convert overloads round-trip each other.
 */
package com.lansalor.transactionallog.data.local

import com.lansalor.transactionallog.data.local.room.TransactionalLogEventEntity
import com.lansalor.transactionallog.domain.entity.TransactionalLogEvent
import com.lansalor.transactionallog.domain.entity.TransactionalLogLevel
import javax.inject.Inject

class TransactionalLogEventRoomAdapter @Inject constructor() {

    fun convert(event: TransactionalLogEvent): TransactionalLogEventEntity =
            with(event) {
                // Stores logLevel.name, so INFO becomes "INFO".
                TransactionalLogEventEntity(
                        transactionId = transactionId,
                        tag = tag,
                        message = message,
                        time = time,
                        logLevelName = logLevel.name,
                        customerId = customerId,
                        serialNumber = serialNumber,
                        eventType = eventType
                )
            }

    fun convert(event: TransactionalLogEventEntity): TransactionalLogEvent =
            with(event) {
                // valueOf throws IllegalArgumentException when logLevelName matches no
                // TransactionalLogLevel constant exactly, for example a lowercase "info".
                TransactionalLogEvent(
                        transactionId = transactionId,
                        tag = tag,
                        message = message,
                        time = time,
                        logLevel = TransactionalLogLevel.valueOf(logLevelName),
                        customerId = customerId,
                        serialNumber = serialNumber,
                        eventType = eventType
                )
            }
}

/*
 * Converts a batch of domain log events into one protobuf Logs message, producing one Log per
 * event in the list's order. Each entry keeps the event's time, transaction, customer, serial
 * number and event type, gets its tag folded into the message text, has its level mapped
 * one-to-one and is always marked with the ANDROID subsystem.
 */
package com.lansalor.transactionallog.data.remote

import com.lansalor.logging.proto.Log
import com.lansalor.logging.proto.LogLevel
import com.lansalor.logging.proto.Logs
import com.lansalor.logging.proto.SubSystem
import com.lansalor.transactionallog.domain.entity.TransactionalLogEvent
import com.lansalor.transactionallog.domain.entity.TransactionalLogLevel
import javax.inject.Inject

internal class TransactionalLogEventProtoListAdapter @Inject constructor() {

    /**
     * An empty list yields a Logs message with an empty list.
     */
    fun convert(events: List<TransactionalLogEvent>): Logs {
        return Logs(events.map(::convert))
    }

    private fun convert(event: TransactionalLogEvent): Log {
        return Log(
            Timestamp = event.time,
            Message = createMessage(event.tag, event.message),
            com_lansalor_logging_proto_LogLevel = toProtobufLevel(event.logLevel),
            TransactionID = event.transactionId,
            CustomerID = event.customerId,
            SerialNumber = event.serialNumber,
            EventType = event.eventType,
            com_lansalor_logging_proto_SubSystem = SubSystem.ANDROID
        )
    }

    /**
     * The when has no else branch, so adding a TransactionalLogLevel value stops compilation until
     * it is mapped here.
     */
    private fun toProtobufLevel(level: TransactionalLogLevel): LogLevel {
        return when (level) {
            TransactionalLogLevel.ERROR -> LogLevel.ERROR
            TransactionalLogLevel.WARN -> LogLevel.WARN
            TransactionalLogLevel.INFO -> LogLevel.INFO
            TransactionalLogLevel.DEBUG -> LogLevel.DEBUG
            TransactionalLogLevel.TRACE -> LogLevel.TRACE
        }
    }

    /**
     * For example, tag "Pay" and message "done" give "Pay: done"; a null tag returns the message
     * unchanged.
     */
    private fun createMessage(tag: String?, message: String): String {
        return if (tag != null) "$tag: $message" else message
    }

}

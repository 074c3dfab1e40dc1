/*
 * Converts domain log events into one protobuf Logs batch. The public convert maps each event
 * through the private single-event convert and adds the results in list order, so an empty list
 * yields an empty batch.
 */
package com.lansalor.transactionallog.data.remote

import com.lansalor.logging.proto.Log
import com.lansalor.logging.proto.LogLevel
import com.lansalor.logging.proto.Logs
import com.lansalor.logging.proto.SubSystem
import com.lansalor.transactionallog.domain.entity.TransLogEvent

internal class TransLogEventProtoListAdapter {
    fun convert(events: List<TransLogEvent>): Logs {
        return Logs.newBuilder()
            .addAllMessages(
                events.map { convert(it) }
            )
            .build()
    }

    private fun convert(event: TransLogEvent): Log {
        return Log.newBuilder().apply {
            setMessage(event.message)
            setTimestamp(event.time)
            // Every log is sent at DEBUG level with the ANDROID subsystem.
            setLogLevel(LogLevel.DEBUG)
            setTransactionID(event.transactionId)
            // Customer ID and serial number are set only when present, because Java protobuf
            // setters reject null.
            event.customerId?.let {
                setCustomerID(it)
            }
            event.serialNumber?.let {
                setSerialNumber(it)
            }
            setEventType(event.eventType)
            setSubSystem(SubSystem.ANDROID)
        }.build()
    }
}

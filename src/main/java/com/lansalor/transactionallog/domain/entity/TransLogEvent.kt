/*
 * Domain log event. Tag, customerId, serialNumber and eventType may be null, and all other fields
 * are required.
 */
package com.lansalor.transactionallog.domain.entity

data class TransLogEvent(
    val tag: String?,
    val message: String,
    val time: Long,
    val logLevel: TransLogLevel,
    val transactionId: String,
    val customerId: String?,
    val serialNumber: String?,
    val eventType: String?,
)

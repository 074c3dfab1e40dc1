package com.lansalor.transactionallog.domain.entity

/**
 * One log entry; transactionId is required and is the key for per-transaction uploads.
 */
data class TransactionalLogEvent(
    val tag: String?,
    val message: String,
    val time: Long,
    val logLevel: TransactionalLogLevel,
    val transactionId: String,
    val customerId: String?,
    val serialNumber: String?,
    val eventType: String?
)

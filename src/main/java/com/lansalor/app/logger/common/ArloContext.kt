package com.lansalor.app.logger.common

/**
 * An empty transactionId means the event is not tied to a transaction.
 */
data class ArloContext(
    val transactionId: String = "",
    val serialNumber: String? = null
)

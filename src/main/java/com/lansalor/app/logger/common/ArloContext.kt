package com.lansalor.app.logger.common

import com.lansalor.logger.utils.TransactionalLogUtils

/**
 * An empty transactionId means the event is not tied to a transaction.
 */
data class ArloContext(
    val transactionId: String = "",
    val serialNumber: String? = null
) {
    companion object {

        /**
         * A context for a new transaction, with a newly generated transaction id.
         */
        @JvmStatic
        @JvmOverloads
        fun withNewTransId(serialNumber: String? = null): ArloContext =
            ArloContext(TransactionalLogUtils.generateTransId(), serialNumber)

        /**
         * Throws IllegalStateException when [arloContext] is not tied to a transaction.
         */
        @JvmStatic
        fun validateIntegrity(arloContext: ArloContext) {
            check(arloContext.transactionId.isNotEmpty()) { "ArloContext has no transaction id: $arloContext" }
        }
    }
}

/*
 * Turns entries that carry a transaction id into TransLogEvent records. Each record is added to
 * the repository from a background coroutine. The level is converted to TransLogLevel on the
 * calling thread before the coroutine is launched.
 */
package com.lansalor.app.logger.transaction

import com.lansalor.app.logger.common.ArloContext
import com.lansalor.app.logger.common.Logger
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.transactionallog.domain.entity.TransLogEvent
import com.lansalor.transactionallog.domain.entity.TransLogLevel
import com.lansalor.transactionallog.domain.interactor.AddTransLogEventInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TransLogger: Logger {

    /**
     * This is read when the object is constructed, so TransLogModule.initialize must already have
     * run.
     */
    private val transLogRepo = TransLogModule.transLogRepo
    private val addTransLogEventInteractor = AddTransLogEventInteractor(transLogRepo)

    private val scope = CoroutineScope(Dispatchers.IO)

    override fun log(
        level: Int,
        context: ArloContext,
        tag: String,
        message: String?,
        throwable: Throwable?
    ) {
        // Entries without a transaction id are skipped. If both the message and the throwable are
        // null, the event message becomes the string "null".
        if (context.transactionId.isNotEmpty()) {
            val event = TransLogEvent(
                tag = tag,
                message = message ?: throwable.toString(),
                time = System.currentTimeMillis(),
                logLevel = toProtoBufLogLevel(level),
                transactionId = context.transactionId,
                customerId = VuezoneModel.getUserID(),
                serialNumber = context.serialNumber,
                eventType = ""
            )

            // The add runs on the IO dispatcher, so log returns before the event has been stored.
            scope.launch { addTransLogEventInteractor.addEvent(event) }
        }
    }

    /**
     * Levels 0 and 1 both map to ERROR, and 5 maps to TRACE. Any other value throws inside log
     * itself, on the caller's thread.
     */
    private fun toProtoBufLogLevel(logLevel: Int): TransLogLevel {
        return when (logLevel) {
            0 -> TransLogLevel.ERROR
            1 -> TransLogLevel.ERROR
            2 -> TransLogLevel.WARN
            3 -> TransLogLevel.INFO
            4 -> TransLogLevel.DEBUG
            5 -> TransLogLevel.TRACE
            else -> throw IllegalStateException("Unknown TransLogLevel: $logLevel")
        }
    }
}

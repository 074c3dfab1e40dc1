/*
 * Turns log calls that carry a transaction id into transactional log events and hands them to the
 * add-event interactor off the caller's thread. log builds each event and pushes it into an
 * unbounded channel. One coroutine, started at construction on the IO dispatcher, drains the
 * channel and invokes the interactor for each event in arrival order. Calls without a transaction
 * id are dropped.
 */
package com.lansalor.app.logger.transaction

import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.logger.common.ArloContext
import com.lansalor.app.logger.common.Logger
import com.lansalor.transactionallog.domain.entity.TransactionalLogEvent
import com.lansalor.transactionallog.domain.entity.TransactionalLogLevel
import com.lansalor.transactionallog.domain.interactor.AddTransactionalLogEventInteractor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.launch

class TransactionalLogger(
    private val addTransactionalLogEventInteractor: AddTransactionalLogEventInteractor
) : Logger {

    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Unlimited capacity means trySendBlocking never has to wait, so log returns at once whatever
     * the consumer's pace.
     */
    private var eventsChannel = Channel<TransactionalLogEvent>(Channel.UNLIMITED)

    override fun log(
        level: Int,
        context: ArloContext,
        tag: String,
        message: String?,
        throwable: Throwable?
    ) {
        if (context.transactionId.isNotEmpty()) {
            // With no message the throwable's text is used; if both are null the text becomes the
            // string "null".
            val text = message ?: throwable.toString()
            val timestamp = System.currentTimeMillis()
            val logLevel = toProtoBufLogLevel(level)
            val transaction = context.transactionId!!
            val event = TransactionalLogEvent(
                tag = tag,
                message = text,
                time = timestamp,
                logLevel = logLevel,
                transactionId = transaction,
                customerId = VuezoneModel.userID,
                serialNumber = context.serialNumber,
                eventType = ""
            )
            eventsChannel.trySendBlocking(event)
        }
    }

    /**
     * Levels 0 and 1 both map to ERROR, and any value outside 0 to 5 throws IllegalStateException
     * out of log itself.
     */
    private fun toProtoBufLogLevel(level: Int) =
        when (level) {
            0, 1 -> TransactionalLogLevel.ERROR
            2 -> TransactionalLogLevel.WARN
            3 -> TransactionalLogLevel.INFO
            4 -> TransactionalLogLevel.DEBUG
            5 -> TransactionalLogLevel.TRACE
            else -> error("Unknown TransactionalLogLevel: $level")
        }

    /**
     * This block sits after the property declarations, so scope and channel already exist when the
     * consumer launches.
     */
    init {
        scope.launch {
            eventsChannel.consumeEach { transactionalLogEvent ->
                addTransactionalLogEventInteractor(transactionalLogEvent)
            }
        }
    }
}

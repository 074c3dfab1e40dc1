/*
 * Runs a subclass's suspend initialize on a coroutine scope and reports the outcome to an optional
 * processor: true with no message on success, false with the exception's message on failure.
 */
package com.lansalor.app.utils.initializer

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.logger.ArloLog

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * Base implementation of suspended initialization process for [Initializer].
 *
 * @param coroutineContext [CoroutineContext] of scope in what the [initialize] method will be executed
 */
abstract class SuspendInitializer(coroutineContext: CoroutineContext = Dispatchers.IO) : Initializer {
    private val initializerScope = CoroutineScope(coroutineContext)

    override fun start(processor: IAsyncResponseProcessor?) {
        initializerScope.launch {
            try {
                initialize()
                processor?.onHttpFinished(true, 0, null)
            } catch (exception: Exception) {
                ArloLog.w(this@SuspendInitializer.TAG, "initialization failed", exception)
                // Cancellation caused by stop during initialize is also an Exception, so it is
                // logged and reported as a failure.
                processor?.onHttpFinished(false, 0,  exception.message)
            }
        }
    }

    override fun stop() {
        // Only the children are cancelled, so the scope stays active and a later start can launch
        // again.
        initializerScope.coroutineContext.cancelChildren()
    }

    abstract suspend fun initialize()
}

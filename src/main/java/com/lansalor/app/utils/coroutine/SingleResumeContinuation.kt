package com.lansalor.app.utils.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * This class wraps a continuation and guarantees that it only gets resumed once.
 *
 * If the corresponding coroutine is resumed multiple times, this will be detected and logged.
 */
class SingleResumeContinuation<T>(continuation: Continuation<T>) : Continuation<T> {
    @Volatile
    private var resumed = false

    private val continuation: Continuation<T> = continuation
    private val resumptionMonitor = ContinuationResumptionMonitor()

    override val context: CoroutineContext
        get() = continuation.context

    override fun resumeWith(result: Result<T>) {
        // The monitor sees every call, including the ones dropped below.
        resumptionMonitor.notifyResumption()
        if (synchronized(this) { !resumed.also { resumed = true } }) {
            // Only the first result is passed on. Later results are ignored and logged by the
            // monitor.
            continuation.resumeWith(result)
        }
    }
}

/*
 * Wraps a CancellableContinuation and forwards every member to it, except that resume and
 * resumeWith pass through a gate first. Each of those calls reports to a
 * ContinuationResumptionMonitor, then tries to set a shared flag under a lock. Only the call that
 * sets the flag reaches the wrapped continuation; later ones are dropped. The monitor still
 * records the dropped calls, so repeated resumptions show up in the log.
 */
package com.lansalor.app.utils.coroutine

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletionHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.InternalCoroutinesApi
import kotlin.coroutines.CoroutineContext

/**
 * This class wraps a [CancellableContinuation] and guarantees that it only gets resumed once.
 *
 * If the corresponding coroutine is resumed multiple times, this will be detected and logged.
 */
class CancellableSingleResumeContinuation<T>(continuation: CancellableContinuation<T>) : CancellableContinuation<T> {
    /**
     * Shared by resume and resumeWith, so at most one of the two ever forwards to the wrapped
     * continuation.
     */
    @Volatile
    private var resumed = false

    private val continuation: CancellableContinuation<T> = continuation
    private val resumptionMonitor = ContinuationResumptionMonitor()

    /**
     * The other resume variants go straight to the wrapped continuation, so neither the
     * resumed flag nor the monitor sees those calls.
     */
    override fun resume(value: T, onCancellation: ((cause: Throwable) -> Unit)?) {
        // The monitor is told before the flag check, so a second call still has its stack trace
        // stored and logged even though it is then ignored.
        resumptionMonitor.notifyResumption()
        if (markResumed()) {
            continuation.resume(value, onCancellation)
        }
    }

    override fun CoroutineDispatcher.resumeUndispatched(value: T) =
        with(continuation) { this@resumeUndispatched.resumeUndispatched(value) }

    override fun CoroutineDispatcher.resumeUndispatchedWithException(exception: Throwable) =
        with(continuation) { this@resumeUndispatchedWithException.resumeUndispatchedWithException(exception) }

    @InternalCoroutinesApi
    override fun tryResume(value: T, idempotent: Any?) = continuation.tryResume(value, idempotent)

    @InternalCoroutinesApi
    override fun tryResume(value: T, idempotent: Any?, onCancellation: ((cause: Throwable) -> Unit)?) =
        continuation.tryResume(value, idempotent, onCancellation)

    @InternalCoroutinesApi
    override fun tryResumeWithException(exception: Throwable) = continuation.tryResumeWithException(exception)

    override fun cancel(cause: Throwable?) = continuation.cancel(cause)

    @InternalCoroutinesApi
    override fun completeResume(token: Any) = continuation.completeResume(token)

    @InternalCoroutinesApi
    override fun initCancellability() = continuation.initCancellability()

    override fun invokeOnCancellation(handler: CompletionHandler) = continuation.invokeOnCancellation(handler)

    override val context: CoroutineContext
        get() = continuation.context

    override val isActive: Boolean
        get() = continuation.isActive

    override val isCancelled: Boolean
        get() = continuation.isCancelled

    override val isCompleted: Boolean
        get() = continuation.isCompleted

    override fun resumeWith(result: Result<T>) {
        resumptionMonitor.notifyResumption()
        if (markResumed()) {
            continuation.resumeWith(result)
        }
    }

    /**
     * The check and the set happen under the lock on this wrapper, so if two threads race, only
     * one gets true. For example, with resume followed by resumeWith, the first returns true and
     * the second finds resumed set and returns false.
     */
    private fun markResumed(): Boolean = synchronized(this) {
        if (resumed) false else { resumed = true; true }
    }
}

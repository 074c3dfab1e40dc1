@file:JvmName("CancellableSingleResumeContinuationKt")

package com.lansalor.app.utils.coroutine

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * This function is similar to Kotlin's [suspendCancellableCoroutine], but the [CancellableContinuation]
 * returned by it can only be resumed once, and any future resumptions will be ignored.
 *
 * The given [block] is executed immediately in the same coroutine context. It takes a [CancellableSingleResumeContinuation]
 * which is a wrapper around a [CancellableContinuation] that can only be resumed once.
 *
 * The behavior of this function when the coroutine is cancelled is
 * similar to that of [suspendCancellableCoroutine]. See the documentation
 * of [suspendCancellableCoroutine] for details.
 */
suspend inline fun <T> suspendCancellableSingleResumeCoroutine(
    crossinline block: (CancellableContinuation<T>) -> Unit
): T = suspendCancellableCoroutine { cancellableContinuation: CancellableContinuation<T> ->
    val cancellableContinuationWrapper = CancellableSingleResumeContinuation(cancellableContinuation)
    // The block runs before suspension and gets the wrapper, so its resumeWith calls go through
    // the once-only guard. Cancellation completes the inner continuation without setting the
    // wrapper's flag. A later resume still reaches the inner continuation, which ignores it.
    block(cancellableContinuationWrapper)
}

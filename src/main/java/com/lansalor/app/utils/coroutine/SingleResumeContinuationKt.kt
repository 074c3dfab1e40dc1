@file:JvmName("SingleResumeContinuationKt")

package com.lansalor.app.utils.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

/**
 * This function is similar to Kotlin's [suspendCoroutine], but the [Continuation] returned by it
 * can only be resumed once, and any future resumptions will be ignored.
 *
 * The given [block] is executed immediately in the same coroutine context. It takes a [SingleResumeContinuation]
 * which is a wrapper around a [Continuation] that can only be resumed once.
 *
 * This API is similar to Kotlin's [suspendCancellableCoroutine] and [suspendCoroutine]
 * except that it does not accept a [CancellableContinuation] but a [SingleResumeContinuation] instead.
 */
suspend inline fun <T> suspendSingleResumeCoroutine(crossinline block: (Continuation<T>) -> Unit): T =
    suspendCoroutine { continuation: Continuation<T> ->
        val singleResumeContinuation = SingleResumeContinuation(continuation)
        // The block may resume synchronously before suspension. A plain suspendCoroutine
        // continuation throws IllegalStateException on a second resume, but the wrapper ignores
        // the second resume and logs it instead.
        block(singleResumeContinuation)
    }

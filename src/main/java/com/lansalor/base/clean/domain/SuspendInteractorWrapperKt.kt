/*
 * Inline helper that launches block in GlobalScope on the given context and reports to callback,
 * working like SuspendInteractorWrapper but without owning a scope.
 */
@file:JvmName("SuspendInteractorWrapperKt")

package com.lansalor.base.clean.domain

import com.lansalor.base.async.Cancellable
import com.lansalor.base.async.cancellableWith
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

inline fun <T> executeAsync(callback: Callback<T>,
                            context: CoroutineContext,
                            crossinline block: suspend () -> T) : Cancellable {
    // GlobalScope gives the job no parent, so only the returned Cancellable stops it; if onSuccess
    // throws, onFailure is called too.
    val job = GlobalScope.launch(context) {
        try {
            val result = block()
            callback.onSuccess(result)
        } catch (e: CancellationException) {
            // Job is cancelled, do nothing
        } catch (e: Throwable) {
            callback.onFailure(e)
        }
    }

    return cancellableWith { job.cancel() }
}

/*
 * Runs a SuspendInteractor in a coroutine scope built from the given context, Main by default, and
 * reports the result or error to a Callback. Each invoke launches a new job in that shared scope
 * and returns a Cancellable that cancels only that job, so calls can overlap.
 */
package com.lansalor.base.clean.domain

import com.lansalor.base.async.Cancellable
import com.lansalor.base.async.cancellableWith
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SuspendInteractorWrapper<T> @JvmOverloads constructor(private val suspendInteractor: SuspendInteractor<T>,
                                  private val callback: Callback<T>,
                                  coroutineContext: CoroutineContext = Dispatchers.Main) {

    private val scope = CoroutineScope(coroutineContext)

    operator fun invoke(): Cancellable {
        val job = scope.launch {
            // Because onSuccess runs inside the try, an exception it throws reaches the Throwable
            // branch and onFailure follows it; a cancelled job reports nothing.
            try {
                val result = suspendInteractor.invoke()
                callback.onSuccess(result)
            } catch (e: CancellationException) {
                // Job is cancelled, do nothing
            } catch (e: Throwable) {
                callback.onFailure(e)
            }
        }

        return cancellableWith { job.cancel() }
    }
}

package com.lansalor.app.communication.async

import android.os.AsyncTask

import com.lansalor.base.async.Cancellable

/**
 * A [Cancellable] adapter for an Android [AsyncTask].
 */
class CancellableAsyncTask
    (
    private val task: AsyncTask<*, *, *>
) : Cancellable {
    override fun cancel() {
        // Passing true also interrupts the task's thread if it is already running.
        task.cancel(true)
    }
}

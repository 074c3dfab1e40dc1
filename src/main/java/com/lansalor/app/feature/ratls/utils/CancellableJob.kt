package com.lansalor.app.feature.ratls.utils

import com.lansalor.base.async.Cancellable
import kotlinx.coroutines.Job

/**
 * A wrapper around [Job] that can be used to cancel coroutines tasks.
 */
internal class CancellableJob(private val job: Job) : Cancellable {
    /**
     * Cancelling the job cancels its child coroutines too; calling it again has no effect.
     */
    override fun cancel() {
        job.cancel()
    }
}

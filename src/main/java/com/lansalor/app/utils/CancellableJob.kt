/*
 * Adapts a coroutine Job to Cancellable by forwarding cancel.
 */
package com.lansalor.app.utils

import com.lansalor.base.async.Cancellable
import kotlinx.coroutines.Job

class CancellableJob(
    private val job: Job
) : Cancellable {

    override fun cancel() {
        job.cancel()
    }

}

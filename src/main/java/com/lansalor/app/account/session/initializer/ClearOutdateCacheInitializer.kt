/*
 * Launches a background cleanup of outdated cached data, keeps the returned job so stop can cancel
 * it, and logs whether the cleanup succeeded.
 */
package com.lansalor.app.account.session.initializer

import com.lansalor.app.settings.cache.domain.ClearOutdateCacheInteractor
import com.lansalor.app.utils.initializer.Initializer
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.Job

/**
 * Clears outdated cached data in the background.
 */
class ClearOutdateCacheInitializer : Initializer {

    private var job: Job? = null
    override fun start(processor: IAsyncResponseProcessor?) {
        // Reports the processor as finished before the cleanup is even launched.
        processor?.onHttpFinished(true, 0, null)
        // Invoking the interactor returns the job; the callback's flag selects which log line is
        // written.
        job = ClearOutdateCacheInteractor {
            if (it) {
                ArloLog.i(TAG, "Outdate Cache has been successfully cleaned")
            } else {
                ArloLog.i(TAG, "Outdate Cache has not been successfully cleaned")
            }
        }()
    }

    override fun stop() {
        job?.cancel()
    }

    companion object {
        private const val TAG = "ClearOutdateCacheInitializer"
    }
}

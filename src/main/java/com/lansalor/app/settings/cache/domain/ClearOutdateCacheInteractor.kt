/*
 * Runs RatlsCacheRepository.clearOutdateCache in GlobalScope, off the caller's thread, and passes
 * its Boolean result to the callback on the main dispatcher.
 */
package com.lansalor.app.settings.cache.domain

import com.lansalor.app.settings.cache.data.RatlsCacheRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ClearOutdateCacheInteractor(private val processResult: (success: Boolean) -> Unit) {

    /**
     * Returns the launched Job, so callers can cancel it before the callback runs.
     */
    operator fun invoke() = GlobalScope.launch {
        val result = RatlsCacheRepository.clearOutdateCache()

        withContext(Dispatchers.Main) {
            processResult(result)
        }
    }
}

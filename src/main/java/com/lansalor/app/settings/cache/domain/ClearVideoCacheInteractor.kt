/*
 * Runs RatlsCacheRepository.clearVideoCache in GlobalScope and delivers its Boolean result to the
 * callback on Dispatchers.Main, where views can be touched.
 */
package com.lansalor.app.settings.cache.domain

import com.lansalor.app.settings.cache.data.RatlsCacheRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ClearVideoCacheInteractor(private val processResult: (success: Boolean) -> Unit) {

    /**
     * CachePresenter keeps this returned Job so it can cancel it.
     */
    operator fun invoke() = GlobalScope.launch {
        val cacheCleared = RatlsCacheRepository.clearVideoCache()

        withContext(Dispatchers.Main) {
            processResult(cacheCleared)
        }
    }
}

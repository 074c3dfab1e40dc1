/*
 * Clears the video cache in a GlobalScope coroutine on the default dispatcher and returns its Job,
 * so callers can cancel or join it.
 */
package com.lansalor.app.settings.cache.domain

import com.lansalor.app.settings.cache.data.RatlsCacheRepository
import com.lansalor.base.clean.domain.Interactor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ClearCacheInteractor(private var processResult: (isCacheCleared: Boolean) -> Unit) : Interactor<Job> {

    override fun execute(): Job = GlobalScope.launch {
        val result = RatlsCacheRepository.clearVideoCache()
        // The callback runs on Main, so it may update views.
        withContext(Dispatchers.Main) { processResult.invoke(result) }
    }

}

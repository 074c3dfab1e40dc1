/*
 * Runs two steps on the injected context, Dispatchers.Default by default. First it marks every
 * day's metadata as needing sync, then it clears the cached day recordings. Both steps run inside
 * one withContext call.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.library.data.RemoteRecordingsRepository
import com.lansalor.privacycenter.domain.ClearCacheDayRecordingsInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

internal class ClearCacheDayRecordingsInteractorimpl(
    private val coroutineContext: CoroutineContext = Dispatchers.Default,
) : ClearCacheDayRecordingsInteractor {

    override suspend operator fun invoke() = withContext(coroutineContext) {
        SetMetadataAllDaysNeedSyncInteractor().invoke()
        RemoteRecordingsRepository.clearCacheDayRecordings()
    }
}

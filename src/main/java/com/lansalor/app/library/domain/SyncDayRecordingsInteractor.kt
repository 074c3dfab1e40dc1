package com.lansalor.app.library.domain

import com.lansalor.app.feature.ratls.utils.CachePolicy
import com.lansalor.app.library.data.compose.Source
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

/**
 * Reads the recordings of one day (yyyyMMdd) again from [source] and refreshes its cache; the day
 * is marked in sync only once its recordings were read. A failure is logged.
 */
class SyncDayRecordingsInteractor(private val source: Source, private val day_yyyyMMdd: String) {

    suspend operator fun invoke() {
        runCatching {
            GetAllRecordingsForTimePeriodInteractor(source, CachePolicy.REFRESH, day_yyyyMMdd).invoke()
            SetMetadataDaySyncInteractor(source, day_yyyyMMdd, true).invoke()
        }.onFailure {
            ArloLog.e(tag = TAG, message = "Error when getting recordings for $day_yyyyMMdd ${it.message}", throwable = it)
        }
    }
}

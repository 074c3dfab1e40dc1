/*
 * Adapts the base-station recordings repository to the shared recordings contract, using the
 * source's base station.
 */
package com.lansalor.app.library.data.compose

import com.lansalor.app.feature.ratls.data.RatlsRecordingRepository
import com.lansalor.app.feature.ratls.utils.CachePolicy
import com.lansalor.app.recordings.DayRecording
import com.lansalor.app.utils.DateTimeUtils

class RatlsRecordingsRepositoryWrapper(private val ratlsSource: RatlsSource) : ComposeRecordingsRepositoryInterface {

    override suspend fun getRecordings(cachePolice: CachePolicy, date: String): DayRecording {
        // The single date string is parsed twice and passed as both start and end, so the period
        // asked for is that one date.
        return RatlsRecordingRepository.getBaseStationRecordingsForTimePeriod(cachePolice,
            ratlsSource.baseStation, DateTimeUtils.getDate(date), DateTimeUtils.getDate(date))
    }

    override fun getRecordingsWithCache(time: Long): DayRecording {
        // Cached reads use the repository's not-empty variant, keyed by station and time.
        return RatlsRecordingRepository.getNotEmptyDayRecordingWithCache(ratlsSource.baseStation, time)
    }
}

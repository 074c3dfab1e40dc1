/*
 * Stateless adapter from RemoteRecordingsRepository to the shared recordings contract.
 * getRecordings passes the policy and date string straight through, and cached reads go to the
 * repository's time-keyed cache lookup.
 */
package com.lansalor.app.library.data.compose

import com.lansalor.app.feature.ratls.utils.CachePolicy
import com.lansalor.app.library.data.RemoteRecordingsRepository
import com.lansalor.app.recordings.DayRecording

class RemoteRecordingsRepositoryWrapper : ComposeRecordingsRepositoryInterface {

    override suspend fun getRecordings(cachePolice: CachePolicy, date: String): DayRecording {
        return RemoteRecordingsRepository.getRecordingsForTimePeriod(cachePolice, date)
    }

    override fun getRecordingsWithCache(time: Long): DayRecording {
        return RemoteRecordingsRepository.getDayRecordingsWithCache(time)
    }
}

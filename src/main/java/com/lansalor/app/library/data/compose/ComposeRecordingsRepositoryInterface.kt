/*
 * Shared contract for day recordings: a synchronous cached read by epoch time, and a suspending
 * fetch by date string under a cache policy.
 */
package com.lansalor.app.library.data.compose

import com.lansalor.app.feature.ratls.utils.CachePolicy
import com.lansalor.app.recordings.DayRecording

interface ComposeRecordingsRepositoryInterface {

    fun getRecordingsWithCache(time: Long): DayRecording
    suspend fun getRecordings(cachePolice: CachePolicy, date: String): DayRecording
}

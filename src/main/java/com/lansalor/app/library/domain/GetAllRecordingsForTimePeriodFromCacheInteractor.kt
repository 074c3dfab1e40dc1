/*
 * Reads recordings for a time value through the cache path of a repository built for the source.
 * Unlike the date-based variant, it takes no cache policy and does not suspend.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.library.data.compose.ComposeRecordingsRepositoryFactory
import com.lansalor.app.library.data.compose.Source
import com.lansalor.app.recordings.DayRecording

internal class GetAllRecordingsForTimePeriodFromCacheInteractor(
    private val source: Source,
    private val time: Long,
) {
    operator fun invoke(): DayRecording =
        ComposeRecordingsRepositoryFactory.create(source).getRecordingsWithCache(time)
}

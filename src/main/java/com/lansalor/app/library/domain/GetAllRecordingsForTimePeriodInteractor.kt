/*
 * Suspends while it fetches recordings for a date string from a repository built for the source.
 * The caller's cache policy is passed straight through, and each invoke asks the factory for a
 * repository again.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.feature.ratls.utils.CachePolicy
import com.lansalor.app.library.data.compose.ComposeRecordingsRepositoryFactory
import com.lansalor.app.library.data.compose.Source
import com.lansalor.app.recordings.DayRecording

internal class GetAllRecordingsForTimePeriodInteractor(
    private val source: Source,
    private val cachePolice: CachePolicy,
    private val date: String,
) {
    suspend operator fun invoke(): DayRecording =
        ComposeRecordingsRepositoryFactory.create(source).getRecordings(cachePolice = cachePolice, date = date)
}

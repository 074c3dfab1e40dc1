/*
 * Passes on the repository's calendar-events flow of string lists for the given device, unchanged.
 */
package com.lansalor.feed.data.interactor

import com.lansalor.feed.data.repository.FeedRepository
import kotlinx.coroutines.flow.Flow

class GetCalendarEventsForDeviceInteractor(
    private val repository: FeedRepository
) {
    operator fun invoke(deviceId: String): Flow<List<String>> {
        return repository.getCalendarEvents(deviceId)
    }
}

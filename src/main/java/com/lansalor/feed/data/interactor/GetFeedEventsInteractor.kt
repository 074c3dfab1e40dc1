package com.lansalor.feed.data.interactor

import androidx.paging.PagingData
import com.lansalor.feed.data.repository.FeedRepository
import com.lansalor.feed.database.model.Event
import kotlinx.coroutines.flow.Flow

/**
 * Pages the events of the whole location or of one device, newest first.
 */
class GetFeedEventsInteractor(
    private val feedEventsInput: FeedEventsInput,
    private val feedRepository: FeedRepository
) {
    operator fun invoke(): Flow<PagingData<Event>> =
        when (feedEventsInput) {
            is FeedEventsInput.All -> feedRepository.getAllEvents(feedEventsInput.fromDate)
            is FeedEventsInput.Device ->
                feedRepository.getDeviceEvents(feedEventsInput.fromDate, feedEventsInput.deviceId)
        }
}

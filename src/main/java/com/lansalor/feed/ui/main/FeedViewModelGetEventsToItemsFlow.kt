package com.lansalor.feed.ui.main

import androidx.paging.PagingData
import com.lansalor.feed.database.model.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Adapts paged events into paged feed items: collecting it collects upstream through
 * FeedViewModelGetEventsToItemsCollector, which maps each page before passing it on.
 */
class FeedViewModelGetEventsToItemsFlow(private val upstream: Flow<PagingData<Event>>) :
    Flow<PagingData<FeedListItem>> {
    override suspend fun collect(collector: FlowCollector<PagingData<FeedListItem>>) {
        upstream.collect(FeedViewModelGetEventsToItemsCollector(collector)
        )
    }
}

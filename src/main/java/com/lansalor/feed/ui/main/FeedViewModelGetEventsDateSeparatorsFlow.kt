/*
 * Wraps an upstream flow of paged feed items so that each emitted PagingData goes through
 * FeedViewModelGetEventsDateSeparatorsCollector, which inserts day separators before forwarding
 * it.
 */
package com.lansalor.feed.ui.main

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FeedViewModelGetEventsDateSeparatorsFlow(private val upstream: Flow<PagingData<FeedListItem>>,private val model: FeedViewModel) :
    Flow<PagingData<FeedListItem>> {
    override suspend fun collect(collector: FlowCollector<PagingData<FeedListItem>>) {
        upstream.collect(FeedViewModelGetEventsDateSeparatorsCollector(collector, model)
        )
    }
}

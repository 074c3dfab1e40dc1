/*
 * Converts each emitted PagingData of events into feed list items with
 * FeedListItemFactory.makeItemFromEvent and forwards the result to the wrapped collector.
 */
package com.lansalor.feed.ui.main

import androidx.paging.PagingData
import androidx.paging.map
import com.lansalor.feed.database.model.Event
import kotlinx.coroutines.flow.FlowCollector

class FeedViewModelGetEventsToItemsCollector<T>(private val collector: FlowCollector<PagingData<FeedListItem>>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        val paging = ((value) as PagingData<Event>).map { FeedListItemFactory.makeItemFromEvent(it) }
            collector.emit(paging)
    }
}

/*
 * Fluent builder around one mutable FeedPagingRequest. makeDefaultRequest creates it, and each
 * setter writes one field and returns the builder so calls can be chained. build hands back that
 * same object rather than a copy, so setters used after build still change it, and reset swaps in
 * a new default.
 */
package com.lansalor.feed.data

import com.lansalor.feed.network.model.FeedPagingRequest

class FeedRequestBuilder {
    companion object {
        private val TAG: String = FeedRequestBuilder::class.java.name
    }

    private val groupByEvents: String = "events"
    private var request: FeedPagingRequest = makeDefaultRequest()

    private fun makeDefaultRequest(): FeedPagingRequest {
        return FeedPagingRequest(false, null, 50, groupByEvents, null, null)
    }

    fun setFromDate(fromDate: String?): FeedRequestBuilder {
        request.fromDate = fromDate
        return this
    }

    fun setAscending(ascending: Boolean): FeedRequestBuilder {
        request.ascending = ascending
        return this
    }

    fun setLimit(limit: Int): FeedRequestBuilder {
        request.limit = limit
        return this
    }

    fun setNextKey(nextKey: String?): FeedRequestBuilder {
        request.nextKey = nextKey
        return this
    }

    fun reset() {
        request = makeDefaultRequest()
    }

    fun build() : FeedPagingRequest {
        return request
    }
}

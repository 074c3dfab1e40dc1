/*
 * Plugs the location-wide feed endpoint into BaseFeedRemoteMediator. The base load() supplies the
 * paging request and owner id, and this class adds the location id. The transaction, the clearing
 * on refresh and the end detection stay in the base class.
 */
package com.lansalor.feed.data

import androidx.paging.ExperimentalPagingApi

import com.lansalor.feed.database.FeedDatabase
import com.lansalor.feed.network.FeedApi
import com.lansalor.feed.network.FeedConfiguration
import com.lansalor.feed.network.model.FeedPagingRequest
import com.lansalor.feed.network.model.NetworkResult

/**
 * Remote mediator to manage the paging library for the all feed
 *
 */
@ExperimentalPagingApi
class FeedAllRemoteMediator constructor(
    private val feedApi: FeedApi,
    database: FeedDatabase,
    private val feedConfiguration: FeedConfiguration,
    pagingController: FeedPagingController
) : BaseFeedRemoteMediator(database, pagingController) {

    override suspend fun getNetworkResultEvents(
        feedPagingRequest: FeedPagingRequest,
        ownerId: String
    ): NetworkResult {
        // The location id is read from feedConfiguration at each call, not at construction.
        return feedApi.getAllFeedEvents(ownerId, feedConfiguration.locationId, feedPagingRequest)
    }
}

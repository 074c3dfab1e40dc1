/*
 * Fetches the feed pages of one device for BaseFeedRemoteMediator, which handles the rest of the
 * paging. The device id is fixed at construction, so each device feed needs its own mediator
 * instance.
 */
package com.lansalor.feed.data

import androidx.paging.ExperimentalPagingApi

import com.lansalor.feed.database.FeedDatabase
import com.lansalor.feed.network.FeedApi
import com.lansalor.feed.network.FeedConfiguration
import com.lansalor.feed.network.model.FeedPagingRequest
import com.lansalor.feed.network.model.NetworkResult

/**
 * Remote mediator to manage the paging library for a feed belonging to a specific device
 *
 */
@ExperimentalPagingApi
class FeedDeviceRemoteMediator constructor(
    private val feedApi: FeedApi,
    database: FeedDatabase,
    private val feedConfiguration: FeedConfiguration,
    pagingController: FeedPagingController,
    private val deviceId: String
) : BaseFeedRemoteMediator(database, pagingController) {

    override suspend fun getNetworkResultEvents(
        feedPagingRequest: FeedPagingRequest,
        ownerId: String
    ): NetworkResult {
        // The arguments go in the order owner, location, device, request; the location id is read
        // from feedConfiguration at each call.
        return feedApi.getDeviceFeedEvents( ownerId, feedConfiguration.locationId, deviceId, feedPagingRequest)
    }
}

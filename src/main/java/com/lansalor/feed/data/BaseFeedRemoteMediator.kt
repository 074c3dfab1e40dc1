package com.lansalor.feed.data

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.withTransaction

import com.lansalor.feed.database.FeedDatabase
import com.lansalor.feed.database.model.Event
import com.lansalor.feed.module.FeedModuleInstance
import com.lansalor.feed.network.model.FeedPagingRequest
import com.lansalor.feed.network.model.NetworkResult
import com.lansalor.logger.ArloLog

/**
 * Remote mediator to manage the paging library
 *
 */
@ExperimentalPagingApi
abstract class BaseFeedRemoteMediator constructor(
    internal val database: FeedDatabase,
    private val pagingController: FeedPagingController
) : RemoteMediator<Int, Event>() {

    /**
     * Make sure we always refresh on a restart
     */
    override suspend fun initialize(): InitializeAction {
        // Paging calls load with REFRESH before anything else on every start, and that refresh
        // clears the stored events.
        return InitializeAction.LAUNCH_INITIAL_REFRESH
    }

    /**
     * Load more data
     */
    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, Event>
    ): MediatorResult {
        // When the controller reports this load as handled, return success with the end reached,
        // so Paging makes no network call in that direction.
        if ( pagingController.onLoad(loadType) ) {
            return MediatorResult.Success(true)
        }

        return try {
            // build up the request based on the paging controller information
            val pagingRequest = pagingController.getNextRequest()
            ArloLog.d(TAG, "load: Request asc ${pagingRequest.ascending} fromDate ${pagingRequest.fromDate} limit ${pagingRequest.limit} nextKey ${pagingRequest.nextKey}")

            // get the owner of the current location
            val ownerId: String = FeedModuleInstance.instance?.dataProvider?.ownerId
                    ?: return MediatorResult.Error(
                        Exception("Owner ID not found for current location!")
                    )
            // get the elements that were returned by the network
            val networkResult = getNetworkResultEvents(pagingRequest, ownerId)
            // A failed response returns before the transaction, so the rows already stored are
            // left as they were.
            if ( !networkResult.success ) {
                ArloLog.e(TAG, "Request failed: ${networkResult.errorMessage}")
                return MediatorResult.Error(
                    Exception(networkResult.errorMessage)
                )
            }

            // A successful response with null events writes nothing, but paging completion is
            // still taken from the controller.
            networkResult.events?.let {
                ArloLog.d(TAG, "Request successful. Found ${it.size} events")

                // parse the network result model into the database model for insertion into room
                val databaseEvents = pagingController.processEvents(loadType, networkResult.nextPage, it)

                // perform the database update inside a transaction. This will update the paged list
                // in room and trigger an update to all UI components
                database.withTransaction {
                    // The delete and the insert share one transaction, so observers never see the
                    // empty table in between.
                    if (loadType == LoadType.REFRESH) {
                        // if this is a refresh, clean the database of old events
                        database.feedDatabaseDao.deleteAll()
                    }
                    insertDatabaseEvents( databaseEvents )
                }
            }

            // The end of paging is decided by the controller, not by how many events this page
            // returned.
            val endReached: Boolean = pagingController.isPagingComplete()
            ArloLog.d(TAG, "endReached $endReached")
            MediatorResult.Success(
                endReached
            )
        } catch (e: Exception) {
            // Any exception, including one from the transaction, becomes an error result instead
            // of propagating to Paging.
            ArloLog.e(TAG, "Caught exception: ${e.message}", e)
            MediatorResult.Error(e)
        }
    }

    private suspend fun insertDatabaseEvents(databaseEvents: List<Event>) {
        // insert the events into the database
        database.feedDatabaseDao.insertAll(databaseEvents)
    }

    /**
     * Subclasses choose the endpoint. The ownerId passed here is never null.
     */
    abstract suspend fun getNetworkResultEvents(feedPagingRequest: FeedPagingRequest, ownerId: String): NetworkResult

    companion object {
        private val TAG = BaseFeedRemoteMediator::class.java.name
    }
}

/*
 * Paging query for the feed, serialized by Gson; every field has a default, so callers set only
 * what they need.
 */
package com.lansalor.feed.network.model

import com.google.gson.annotations.SerializedName

data class FeedPagingRequest(

    @SerializedName("asc") var ascending: Boolean = false,

    @SerializedName("fromDate") var fromDate: String? = null,

    @SerializedName("limit") var limit: Int? = null,

    @SerializedName("groupBy") var groupBy: String? = null,

    @SerializedName("nextPage") var nextKey: String? = null,

    @SerializedName("scanFeed") var scanFeed: ScanFeed? = null

)

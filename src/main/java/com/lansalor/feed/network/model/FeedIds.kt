/*
 * Gson wrapper that carries a list of feed ids under feedIds.
 */
package com.lansalor.feed.network.model

import com.google.gson.annotations.SerializedName

data class FeedIds(
    @SerializedName("feedIds")
    var feedId : List<String>
)

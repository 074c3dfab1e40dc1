/*
 * Gson body pairing several feed ids with one state, held as a plain String.
 */
package com.lansalor.feed.network.model

import com.google.gson.annotations.SerializedName

data class FavoriteEvents(
    @SerializedName("feedIds")
    var feedId: List<String>,

    @SerializedName("state")
    var isFavourite: String
)

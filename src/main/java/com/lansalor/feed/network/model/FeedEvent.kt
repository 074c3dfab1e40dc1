/*
 * Per-feed update for Gson; state and hideForMe default to null when not given.
 */
package com.lansalor.feed.network.model

import com.google.gson.annotations.SerializedName

data class FeedEvent(

    @SerializedName("feedId") var feedId: String,

    @SerializedName("state") var state: EventState? = null,

    @SerializedName("hideForMe") var hideForMe: Boolean? = null,

)

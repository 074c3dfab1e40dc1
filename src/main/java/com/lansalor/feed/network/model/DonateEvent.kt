/*
 * Holds a creation time twice: as a UTC Long and as "createdDate" text.
 */
package com.lansalor.feed.network.model

import com.google.gson.annotations.SerializedName

data class DonateEvent(
    @SerializedName("utcCreatedDate") var utcCreatedDate: Long,
    @SerializedName("createdDate") var created: String
)

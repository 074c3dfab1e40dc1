/*
 * One shared media item read by Gson, with createdDate and mediaDuration mapped onto created and
 * duration; every field is a non-null String except utcCreatedDate, a Long.
 */
package com.lansalor.feed.network.model

import com.google.gson.annotations.SerializedName

data class ShareEvent(
    @SerializedName("deviceId") var deviceId: String,
    @SerializedName("utcCreatedDate") var utcCreatedDate: Long,
    @SerializedName("createdDate") var created: String,
    @SerializedName("timeZone") var timeZone: String,
    @SerializedName("mediaDuration") var duration: String,
    @SerializedName("name") var name: String,
    @SerializedName("contentType") var contentType: String
)

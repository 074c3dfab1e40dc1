/*
 * Mutable filter state with fixed JSON keys, which the parser wraps in a versioned document.
 */
package com.lansalor.feed.data.model

import com.google.gson.annotations.SerializedName

data class FilterData(
    @SerializedName("eventTypes")
    var eventTypes: List<EventFilter> = emptyList(),

    @SerializedName("devices")
    var devices: List<DeviceFilter> = emptyList(),

    @SerializedName("thumbnailSize")
    var thumbnailSize: FeedThumbnailSize?,

    @SerializedName("timestamp")
    var timestamp: Long = System.currentTimeMillis()
)

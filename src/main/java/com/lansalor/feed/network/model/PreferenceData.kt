/*
 * Groups event and device preference lists with an optional thumbnail size, null by default.
 */
package com.lansalor.feed.network.model

import com.lansalor.feed.data.model.FeedThumbnailSize

data class PreferenceData(
    val events: List<EventPreference>,
    val devices: List<DevicePreference>,
    val thumbnailSize: FeedThumbnailSize? = null
)

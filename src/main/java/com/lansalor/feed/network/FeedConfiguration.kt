package com.lansalor.feed.network

/**
 * Where the feed back end is and which location's feed is shown. The location fields follow the
 * app's selected location (FeedModuleInstance.refreshCurrentLocation).
 */
class FeedConfiguration(
    val baseUrl: String,
    var locationId: String = "",
    var locationTimeZone: String = ""
)

package com.lansalor.feed.data.model

/**
 * Size of the event thumbnails in the feed, chosen in the feed filter settings.
 */
enum class FeedThumbnailSize {
    Small,
    Medium,
    Large
}

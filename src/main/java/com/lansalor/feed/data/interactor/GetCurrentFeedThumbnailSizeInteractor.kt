package com.lansalor.feed.data.interactor

import com.lansalor.feed.data.model.FeedThumbnailSize
import com.lansalor.feed.data.model.FilterParser
import com.lansalor.feed.database.model.Filter

/**
 * The thumbnail size saved in the filter; Medium when none is saved.
 */
class GetCurrentFeedThumbnailSizeInteractor(
    private val filterParser: FilterParser
) {
    operator fun invoke(filter: Filter?): FeedThumbnailSize =
        filterParser.toFilterData(filter?.data)?.thumbnailSize ?: FeedThumbnailSize.Medium
}

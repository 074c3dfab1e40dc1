package com.lansalor.feed.data.interactor

import com.lansalor.feed.database.model.Filter

/**
 * Whether the feed filter hides anything: at least one device or event type switched off.
 */
class IsFeedFilterAppliedInteractor {
    operator fun invoke(filter: Filter?): Boolean =
        CountOfFeedFiltersAppliedInteractor()(filter) > 0
}

package com.lansalor.feed.data.interactor

import com.lansalor.feed.data.repository.FilterRepository

/**
 * Fetches the user's feed preferences from the back end and saves them as the filter.
 */
class GetFeedPreferencesInteractor(
    private val filterRepo: FilterRepository
) {
    suspend operator fun invoke() {
        filterRepo.fetchAndSaveFeedPreferences()
    }
}

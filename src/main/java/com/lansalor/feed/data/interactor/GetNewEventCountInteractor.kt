/*
 * Asks the repository for the new-event count with a latestUtcCreatedDate fixed at construction,
 * so every call reuses it.
 */
package com.lansalor.feed.data.interactor

import com.lansalor.feed.data.repository.FeedRepository

class GetNewEventCountInteractor(
    private val repository: FeedRepository,
    private val latestUtcCreatedDate: Long
) {
    suspend operator fun invoke(): Int {
        return repository.getNewEventCount(latestUtcCreatedDate)
    }
}

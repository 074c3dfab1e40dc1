/*
 * Clears the feed repository through a single deleteAll call, with no other work.
 */
package com.lansalor.feed.data.interactor

import com.lansalor.feed.data.repository.FeedRepository

class DeleteAllInteractor(private val repository: FeedRepository) {
    suspend operator fun invoke() {
        repository.deleteAll()
    }
}

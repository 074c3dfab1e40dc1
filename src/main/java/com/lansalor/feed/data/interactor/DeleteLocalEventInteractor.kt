/*
 * Deletes the locally stored event for the feedId given at construction by delegating to the
 * repository.
 */
package com.lansalor.feed.data.interactor

import com.lansalor.feed.data.repository.FeedRepository

class DeleteLocalEventInteractor(private val repository: FeedRepository, private val feedId: String) {

    suspend operator fun invoke() {
        repository.deleteLocalEvent(feedId)
    }
}

package com.lansalor.feed.data.interactor

import com.lansalor.feed.data.model.DeviceFilter
import com.lansalor.feed.data.model.EventFilter
import com.lansalor.feed.data.model.FeedThumbnailSize
import com.lansalor.feed.data.repository.FilterRepository

/**
 * Sends the chosen event types, devices and thumbnail size to the back end; no size counts as
 * Medium.
 */
class UpdateFeedPreferencesInteractor(
    private val filterRepo: FilterRepository,
    private val eventTypes: List<EventFilter>,
    private val devices: List<DeviceFilter>,
    private val thumbnailSize: FeedThumbnailSize?
) {
    suspend operator fun invoke() {
        filterRepo.updateFeedPreferences(eventTypes, devices, thumbnailSize ?: FeedThumbnailSize.Medium)
    }
}

package com.lansalor.feed.data.interactor

import com.lansalor.feed.data.repository.FeedRepository
import com.lansalor.feed.module.FeedModuleInstance
import javax.inject.Inject

/**
 * Loads the calendar days with events for every device the feed can be filtered by.
 */
class LoadCalendarEventsForDevicesInteractor @Inject constructor(
    private val repository: FeedRepository
) {
    suspend operator fun invoke() {
        val devicesIds = FeedModuleInstance.instance?.dataProvider?.devicesForFiltering
            ?.map { it.deviceId }
            ?: emptyList()
        repository.loadCalendarEvents(devicesIds)
    }
}

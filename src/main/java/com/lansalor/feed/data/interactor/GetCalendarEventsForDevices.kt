package com.lansalor.feed.data.interactor

import com.lansalor.feed.data.repository.FeedRepository
import kotlinx.coroutines.flow.first

/**
 * Days (yyyy-MM-dd) with events for the devices the filter shows: the whole location's days when
 * the filter shows every device, else the days of the shown devices.
 */
class GetCalendarEventsForDevices(
    private val getEnabledDevicesIdsAccordingFilterDataInteractor: GetEnabledDevicesIdsAccordingFilterDataInteractor,
    private val getDevicesCountAccordingFilterDataInteractor: GetDevicesCountAccordingFilterDataInteractor,
    private val feedRepository: FeedRepository
) {
    suspend operator fun invoke(): List<String> {
        val devicesIds = getEnabledDevicesIdsAccordingFilterDataInteractor()
        return if (devicesIds.size == getDevicesCountAccordingFilterDataInteractor()) {
            feedRepository.getCalendarEvents().first()
        } else {
            feedRepository.getCalendarEventsForDevices(devicesIds)
        }
    }
}

package com.lansalor.feed.data.interactor

import com.lansalor.feed.data.model.FilterParser
import com.lansalor.feed.module.FeedModuleInstance

/**
 * Ids of the devices the saved filter shows; every filterable device when no filter is saved.
 */
class GetEnabledDevicesIdsAccordingFilterDataInteractor(
    private val getFilterInteractor: GetFilterInteractor
) {
    suspend operator fun invoke(): List<String> {
        val filterData = FilterParser.toFilterData(getFilterInteractor()?.data)
        return filterData?.devices?.filter { it.enabled }?.map { it.deviceId }
            ?: FeedModuleInstance.instance?.dataProvider?.devicesForFiltering?.map { it.deviceId }
            ?: emptyList()
    }
}

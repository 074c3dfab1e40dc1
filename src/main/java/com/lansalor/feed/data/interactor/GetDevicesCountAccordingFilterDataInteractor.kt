package com.lansalor.feed.data.interactor

import com.lansalor.feed.data.model.FilterParser
import com.lansalor.feed.module.FeedModuleInstance

/**
 * How many devices the saved filter lists; every filterable device when no filter is saved.
 */
class GetDevicesCountAccordingFilterDataInteractor(
    private val getFilterInteractor: GetFilterInteractor
) {
    suspend operator fun invoke(): Int {
        val filterData = FilterParser.toFilterData(getFilterInteractor()?.data)
        return filterData?.devices?.size
            ?: FeedModuleInstance.instance?.dataProvider?.devicesForFiltering?.size
            ?: 0
    }
}

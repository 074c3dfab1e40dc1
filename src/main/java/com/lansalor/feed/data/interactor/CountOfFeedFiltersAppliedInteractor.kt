/*
 * Counts the filter entries that are switched off by parsing the stored filter data and adding the
 * disabled devices to the disabled event types.
 */
package com.lansalor.feed.data.interactor

import com.lansalor.feed.data.model.FilterData
import com.lansalor.feed.data.model.FilterParser
import com.lansalor.feed.database.model.Filter

class CountOfFeedFiltersAppliedInteractor {
    /**
     * Returns 0 when toFilterData gives null. For example, 2 disabled devices and 1 disabled event
     * type give 3.
     */
    operator fun invoke(filter: Filter?): Int {
        return FilterParser.toFilterData(filter?.data)?.run {
            getDevicesDisabledCount() + getEventTypesDisabled()
        } ?: 0
    }

    private fun FilterData.getDevicesDisabledCount(): Int {
        return devices.count { !it.enabled }
    }

    private fun FilterData.getEventTypesDisabled(): Int {
        return eventTypes.count { !it.enabled }
    }
}

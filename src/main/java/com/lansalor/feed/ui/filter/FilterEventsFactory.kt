/*
 * Builds the choices offered on the feed filter screens: a fixed set of event-type filters and the
 * devices supplied by the feed module. Every call to getDefaultEvents makes new item objects, so
 * selection flags set on one list never carry over to another. Device filters come from the module
 * singleton's data provider.
 */
package com.lansalor.feed.ui.filter

import com.lansalor.feed.data.FilterEventType
import com.lansalor.feed.module.FeedModuleInstance

object FilterEventsFactory {

    /**
     * Returns 16 EventFilter items in a fixed order, which sets the display order; each starts
     * unselected because FilterItem defaults isSelected to false.
     */
    fun getDefaultEvents(): List<FilterItem.EventFilter> {
        val events = mutableListOf<FilterItem.EventFilter>()
        events.add(FilterItem.EventFilter(FilterEventType.MOTION))
        events.add(FilterItem.EventFilter(FilterEventType.PERSON))
        events.add(FilterItem.EventFilter(FilterEventType.VEHICLE))
        events.add(FilterItem.EventFilter(FilterEventType.ANIMAL))
        events.add(FilterItem.EventFilter(FilterEventType.PACKAGE))
        events.add(FilterItem.EventFilter(FilterEventType.ACCESS))
        events.add(FilterItem.EventFilter(FilterEventType.TEMPERATURE))
        events.add(FilterItem.EventFilter(FilterEventType.LIGHT))
        events.add(FilterItem.EventFilter(FilterEventType.SMOKE))
        events.add(FilterItem.EventFilter(FilterEventType.WATER))
        events.add(FilterItem.EventFilter(FilterEventType.FAVOURITE))
        events.add(FilterItem.EventFilter(FilterEventType.EMERGENCY))
        events.add(FilterItem.EventFilter(FilterEventType.AUDIO))
        events.add(FilterItem.EventFilter(FilterEventType.MANUAL))
        events.add(FilterItem.EventFilter(FilterEventType.MODE_CHANGE))
        events.add(FilterItem.EventFilter(FilterEventType.SIREN))

        return events
    }

    fun getUserDevices(): List<FilterItem.DeviceFilter> {
        // Falls back to an empty list when the module instance, its data provider or the device
        // list is null, so callers never receive null.
        return FeedModuleInstance.instance?.dataProvider?.devicesForFiltering ?: emptyList()
    }
}

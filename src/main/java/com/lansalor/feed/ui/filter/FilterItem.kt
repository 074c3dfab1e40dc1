/*
 * Models one selectable row on the filter screens, a device, an event type or a thumbnail size,
 * with a mutable isSelected flag left out of data-class equality.
 */
package com.lansalor.feed.ui.filter

import com.lansalor.feed.data.FilterEventType
import com.lansalor.feed.data.model.FeedThumbnailSize

sealed class FilterItem(var isSelected: Boolean = false) {

    data class DeviceFilter(val deviceId: String, val deviceName: String, val deviceIcon: Int) : FilterItem()
    data class EventFilter(val eventType: FilterEventType) : FilterItem()
    data class ThumbnailSizeSetting(val size: FeedThumbnailSize) : FilterItem()
}

package com.lansalor.feed.ui.toolbar

/**
 * FeedToolbar invokes only onFilterSelected and onCalendarSelected, but implementers must still
 * provide all four.
 */
interface FeedToolbarListener {
    /**
     * Callback for location selection
     * @hide
     */
    fun onLocationChanged(locationId: String)

    /**
     * Callback for Calendar selection
     * @hide
     */
    fun onCalendarSelected()

    /**
     * Callback for Filter selection
     * @hide
     */
    fun onFilterSelected()

    /**
     * Callback for a bulk edit selection
     * @hide
     */
    public fun onBulkEditSelected()
}

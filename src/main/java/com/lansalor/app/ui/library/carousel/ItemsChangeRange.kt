package com.lansalor.app.ui.library.carousel

/**
 * Utility class for tracking changes in the carousel list. Changed items can be limited to a particular range.
 */
sealed class ItemsChangeRange {

    object All : ItemsChangeRange()

    /**
     * Covers amount items starting at index from. All covers the whole list.
     */
    data class Limited(val from: Int, val amount: Int) : ItemsChangeRange()
}

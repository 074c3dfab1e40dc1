/*
 * Navigation hook that opens a calendar, optionally jumping to a given date.
 */
package com.lansalor.feed.ui.main

import java.util.Date

interface FeedRouter {
    fun openCalendar(jumpDate: Date?, listOfDates: List<String>)
}

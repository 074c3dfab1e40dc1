/*
 * Sends the feed tab to the calendar graph, passing an optional jump date and the dates as an
 * array argument.
 */
package com.lansalor.app.feed

import androidx.navigation.NavController
import com.lansalor.feed.ui.main.FeedRouter
import java.util.Date

class FeedTabRouter(private val navController: NavController): FeedRouter {

    override fun openCalendar(jumpDate: Date?, listOfDates: List<String>) {
        navController.navigate(FeedTabFragmentDirections.actionCameraDetailsFragmentToCalendarNavGraph(jumpDate, listOfDates.toTypedArray()))
    }

}

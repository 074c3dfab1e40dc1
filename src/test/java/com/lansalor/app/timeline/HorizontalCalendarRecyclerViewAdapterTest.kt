/*
 * Builds a real RecyclerView with an 8-column GridLayoutManager inside a Robolectric activity. It
 * gives HorizontalCalendarRecyclerViewAdapter one day with recordings, two days before today in
 * UTC, then taps day cells to see which become selected. The listener collects a date only when
 * fromUser is true, and selected holds the chosen position or -1.
 */
package com.lansalor.app.timeline

import android.app.Activity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class HorizontalCalendarRecyclerViewAdapterTest {

    @Test
    fun onlyDaysWithRecordingsAndTodayCanBeChosenInTheDayStrip() {
        val utc = TimeZone.getTimeZone("UTC")
        val yyyyMMdd = SimpleDateFormat("yyyyMMdd", Locale.US).apply { timeZone = utc }
        // The day is formatted as yyyyMMdd in UTC, the same zone passed to the adapter, so the
        // string matches the adapter's own day keys.
        val twoDaysAgo = yyyyMMdd.format(Date(System.currentTimeMillis() - 2 * 86_400_000L))
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val strip = RecyclerView(screen).apply { layoutManager = GridLayoutManager(screen, 8) }
        // With 8 items, position 7 is today and position 5 is the day two days earlier that has
        // recordings.
        val days = HorizontalCalendarRecyclerViewAdapter(screen, utc, 8).apply {
            setDayItems(arrayListOf(twoDaysAgo))
            setRecyclerView(strip)
        }
        val chosen = mutableListOf<String>()
        days.setOnDateSelectionListener { date, fromUser -> if (fromUser) chosen += yyyyMMdd.format(date) }
        strip.adapter = days
        screen.setContentView(strip)
        // Idling the looper lets the grid lay out, so view holders exist for
        // findViewHolderForAdapterPosition.
        ShadowLooper.idleMainLooper()
        fun tap(position: Int) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            strip.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        }

        assertEquals(8, days.itemCount)
        tap(0)
        // Position 0 has no recordings, so tapping it selects nothing and calls no listener.
        assertEquals(emptyList<String>(), chosen)
        assertEquals(-1, days.selected)
        tap(5)
        assertEquals(listOf(twoDaysAgo), chosen)
        assertEquals(5, days.selected)
        // Outside the history view, today can be selected even without recordings.
        tap(7)
        assertEquals(7, days.selected)

        // In the history view today is not special.
        days.setSelectedDay(twoDaysAgo)
        days.setIsHistory(true)
        tap(7)
        // In the history view, a tap on today is ignored and the selection stays at 5. A day
        // outside the strip given to setSelectedDay leaves it there too.
        assertEquals(5, days.selected)
        days.setSelectedDay("19990101")
        assertEquals(5, days.selected)
    }
}

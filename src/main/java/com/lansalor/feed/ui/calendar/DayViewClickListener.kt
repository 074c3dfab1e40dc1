/*
 * Callback that receives the calendar day whose cell was clicked.
 */
package com.lansalor.feed.ui.calendar

import com.kizitonwose.calendarview.model.CalendarDay

interface DayViewClickListener {
        fun onClick(day: CalendarDay)
    }

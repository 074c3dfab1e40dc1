/*
 * Holds the text and dot views of one calendar day cell and forwards clicks on the cell to the
 * listener.
 */
package com.lansalor.feed.ui.calendar

import android.view.View
import android.widget.TextView
import com.lansalor.feed.databinding.CalendarDayBinding
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.ui.ViewContainer

class DayViewContainer(view: View, listener: DayViewClickListener) : ViewContainer(view) {
    /**
     * Must be assigned before the cell is clicked. Otherwise the click handler throws
     * UninitializedPropertyAccessException.
     */
    lateinit var day: CalendarDay

    val textView: TextView = CalendarDayBinding.bind(view).dayText
    val dotView: View = CalendarDayBinding.bind(view).dayDot

    init {
        view.setOnClickListener {
            listener.onClick(day)
        }
    }
}

// Stand-in for CalendarView 1.x: whether a month's first row starts with days of the month before.
package com.kizitonwose.calendarview.model

enum class InDateStyle {
    ALL_MONTHS, NONE
}

// Stand-in for CalendarView 1.x: one day cell of a month, and which month it belongs to.
package com.kizitonwose.calendarview.model

import java.time.LocalDate

data class CalendarDay(val date: LocalDate, val owner: DayOwner)

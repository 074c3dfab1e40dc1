/*
 * Maps a LocalDate to a CalendarDay or DayOwner, and gets today's CalendarDay, by comparing with
 * the current date from LocalDate.now().
 */
package com.kizitonwose.calendarview.utils

import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.DayOwner
import java.time.LocalDate

val calendarDayForToday: CalendarDay
	get() {
		val date = LocalDate.now()
		return getCalendarDayForPaging(date)
	}

/**
 * Used when paging
 */
fun getCalendarDayForPaging(requestedDate: LocalDate): CalendarDay {
	// The owner is always THIS_MONTH, however requestedDate relates to today.
	return CalendarDay(requestedDate, DayOwner.THIS_MONTH)
}

/**
 * Compares the year first, then the month, and ignores the day. A date in an earlier year is
 * PREVIOUS_MONTH even if its month is later in the year, and only the same year and month give
 * THIS_MONTH.
 */
fun getDayOwnerFromDate(requestedDate: LocalDate): DayOwner {
	val date = LocalDate.now()
	return if (requestedDate.year < date.year) {
		DayOwner.PREVIOUS_MONTH
	} else if (requestedDate.year > date.year) {
		DayOwner.NEXT_MONTH
	} else {
		if (requestedDate.month < date.month) {
			DayOwner.PREVIOUS_MONTH
		} else if (requestedDate.month > date.month) {
			DayOwner.NEXT_MONTH
		} else {
			DayOwner.THIS_MONTH
		}
	}
}

package com.lansalor.feed.ui.calendar

import java.time.DayOfWeek
import java.time.format.TextStyle
import java.time.temporal.WeekFields
import java.util.Locale

/**
 * Returns localized weekday shorthand
 *
 * E.g. "W" for Wednesday.
 */
fun getWeekDayName(dayOfWeek: DayOfWeek): String {
    // NARROW can give two days the same letter, such as "T" for Tuesday and Thursday in English.
    return dayOfWeek.getDisplayName(TextStyle.NARROW, Locale.getDefault())
}

fun daysOfWeekFromLocale(): Array<DayOfWeek> {
    val firstDayOfWeek = WeekFields.of(Locale.getDefault()).firstDayOfWeek
    var daysOfWeek = DayOfWeek.values()
    // Order `daysOfWeek` array so that firstDayOfWeek is at the start position.
    if (firstDayOfWeek != DayOfWeek.MONDAY) {
        // For a Sunday-first locale, the ordinal is 6. rhs is [SUNDAY], lhs is MONDAY..SATURDAY,
        // and the result starts on Sunday.
        val rhs = daysOfWeek.sliceArray(firstDayOfWeek.ordinal..daysOfWeek.indices.last)
        val lhs = daysOfWeek.sliceArray(0 until firstDayOfWeek.ordinal)
        daysOfWeek = rhs + lhs
    }
    return daysOfWeek
}

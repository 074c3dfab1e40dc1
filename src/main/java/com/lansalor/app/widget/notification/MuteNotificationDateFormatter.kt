package com.lansalor.app.widget.notification

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object MuteNotificationDateFormatter {
    fun format(date: Date): String {
        val today = Calendar.getInstance()
        val tomorrow = Calendar.getInstance()
        tomorrow.add(Calendar.DAY_OF_YEAR, 1)
        val muteDate = Calendar.getInstance()
        muteDate.time = date

        // Only day-of-year is compared, so the same day in another year also matches; e.g. a date
        // one year ahead shows as "today" with no date.
        val formatString = when (muteDate.get(Calendar.DAY_OF_YEAR)) {
            today.get(Calendar.DAY_OF_YEAR) -> "hh:mm a"
            tomorrow.get(Calendar.DAY_OF_YEAR) -> "hh:mm a, 'tomorrow'"
            else -> "hh:mm a, MM-dd-yyyy"
        }

        // Uses the default locale and time zone.
        return SimpleDateFormat(formatString).format(date)
    }
}

/*
 * Turns a mute end time into a 12-hour clock string, labelled 'tomorrow' or given a full date when
 * it falls on neither today nor tomorrow.
 */
package com.lansalor.app.widget.notification

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object MuteNotificationDateFormatter {
    fun format(date: Date): String {
        val today = Calendar.getInstance()
        val tomorrow = Calendar.getInstance()
        // Adding one day of year carries into the next year, so 31 December gives 1 January.
        tomorrow.add(Calendar.DAY_OF_YEAR, 1)
        val muteDate = Calendar.getInstance()
        muteDate.time = date

        // Year and day-of-year are both compared, so the same day in another year shows its date.
        val formatString = when {
            isSameDay(muteDate, today) -> "hh:mm a"
            isSameDay(muteDate, tomorrow) -> "hh:mm a, 'tomorrow'"
            else -> "hh:mm a, MM-dd-yyyy"
        }

        // The pattern uses the default locale and time zone, so AM/PM text follows the device
        // settings.
        return SimpleDateFormat(formatString).format(date)
    }

    private fun isSameDay(a: Calendar, b: Calendar): Boolean =
        a.get(Calendar.YEAR) == b.get(Calendar.YEAR) &&
            a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
}

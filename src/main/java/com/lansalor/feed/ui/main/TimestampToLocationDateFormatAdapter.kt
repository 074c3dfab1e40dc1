package com.lansalor.feed.ui.main

import android.content.Context
import android.text.format.DateFormat
import com.lansalor.base.function.Adapter
import com.lansalor.feed.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Adapter that uses a specified time zone to format a timestamp.
 *
 * @property context Holds the context of the view.
 * @property timeZone The time zone used to format the timestamp.
 */
class TimestampToLocationDateFormatAdapter(
    private val context: Context,
    private val timeZone: TimeZone?,
) : Adapter<Any?, Any> {

    /**
     * Converts a [Number] from epoch time stamp to string, using [timeZone].
     *
     * @param in: the epoch millisecond time as a [Number].
     * @return: the millisecond time formatted as a String.
     */
    override fun convert(`in`: Any?): Any = convert((`in` as Number).toLong())

    /**
     * Converts a Long from epoch time stamp to string, using [timeZone].
     *
     * @param input: the epoch millisecond time as a long.
     * @return: the millisecond time formatted as a String.
     */
    fun convert(input: Long): String {
        // The pattern is read on every call, so a change to the 24-hour setting applies to the
        // next conversion.
        val userPattern = if (is24HourFormat()) R.string.event_time_format_24h else R.string.event_time_format_12h
        val userSdf = SimpleDateFormat(context.getString(userPattern), Locale.getDefault())
        // Times are shown in the given zone, or in the device zone when none is given.
        userSdf.timeZone = timeZone ?: TimeZone.getDefault()
        return userSdf.format(Date(input))
    }

    /**
     * @return true if selected format is 24H, false otherwise
     */
    fun is24HourFormat(): Boolean =
        DateFormat.is24HourFormat(context) || !(SimpleDateFormat.getTimeInstance() as SimpleDateFormat).toPattern().contains("a")
}

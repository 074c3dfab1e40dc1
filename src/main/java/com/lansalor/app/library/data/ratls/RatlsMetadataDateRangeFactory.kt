/*
 * Builds a date range from 30 days ago up to the current instant, with the day subtraction done on
 * a UTC calendar.
 */
package com.lansalor.app.library.data.ratls

import android.util.Range
import com.lansalor.base.creation.Factory
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

internal class RatlsMetadataDateRangeFactory : Factory<Range<Date>> {

    override fun create(): Range<Date> {
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getTimeZone("UTC")
        // The end is read before the add so that the lower bound comes first, which
        // android.util.Range requires.
        val endDate = calendar.time
        calendar.add(Calendar.DAY_OF_MONTH, -RANGE_DAYS)
        val startDate = calendar.time
        return Range(startDate, endDate)
    }

    companion object {
        private const val RANGE_DAYS = 30
    }
}

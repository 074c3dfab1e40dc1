/*
 * Formats an epoch-millisecond timestamp as a full month name and a four-digit year, in the given
 * locale or the default one.
 */
package com.lansalor.settings.emergency.ui.responders

import com.lansalor.base.function.Adapter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class BirthDateAdapter(
    locale: Locale = Locale.getDefault()
) : Adapter<Long, String> {

    private val dateFormatter: SimpleDateFormat = SimpleDateFormat(BIRTH_DATE_FORMAT, locale)

    override fun convert(input: Long): String {
        val date = Date(input)
        return dateFormatter.format(date)
    }

    private companion object {
        /**
         * For example, in an English locale, a timestamp in March 1990 becomes "March 1990".
         */
        const val BIRTH_DATE_FORMAT = "MMMM yyyy"
    }
}

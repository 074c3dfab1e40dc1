package com.lansalor.app.ui.library.carousel.item

import com.lansalor.base.function.Adapter
import com.lansalor.ui.utils.LocaleUtils
import java.text.DateFormat
import java.util.Date
import java.util.TimeZone

/**
 * Formats a recording's creation date and time for the focused-item header, in the given zone
 * rather than the phone's.
 */
class LibraryItemCreatedDateTextAdapter(private val timeZone: TimeZone) : Adapter<Date, String> {
    override fun convert(input: Date): String {
        val format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, LocaleUtils.getDefaultFormatLocale())
        format.timeZone = timeZone
        return format.format(input)
    }
}

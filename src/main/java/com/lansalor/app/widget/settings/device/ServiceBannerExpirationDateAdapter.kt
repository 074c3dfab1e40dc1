/*
 * Formats a Date as the full month name, day and four-digit year, using the device's default
 * locale at the time of each call.
 */
package com.lansalor.app.widget.settings.device

import com.lansalor.base.function.Adapter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ServiceBannerExpirationDateAdapter : Adapter<Date, String> {
    override fun convert(input: Date): String {
        // A new formatter is built per call because SimpleDateFormat isn't thread-safe.
        val simpleDateFormat =
            SimpleDateFormat(DATE_FORMAT_PATTERN, Locale.getDefault())
        return simpleDateFormat.format(input)
    }

    companion object {
        private const val DATE_FORMAT_PATTERN = "MMMM d, yyyy"
    }
}

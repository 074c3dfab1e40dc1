package com.lansalor.app.arlosmart.mute.format

import android.content.Context
import com.lansalor.commonresources.R
import java.util.concurrent.TimeUnit

/**
 * Text for how long notifications stay muted, in the units of the mute durations: whole hours and
 * the minutes left over, for example "2 hours 15 minutes", or only minutes under an hour. A started
 * minute counts as a whole one, so the text never shows 0 minutes while the mute still runs.
 */
class MuteRemainingTimeFormat(private val context: Context) {

    fun format(millisLeft: Long): String {
        val totalMinutes = TimeUnit.MILLISECONDS.toMinutes(millisLeft + TimeUnit.MINUTES.toMillis(1) - 1)
            .coerceAtLeast(0)
        val hours = totalMinutes / 60
        val minutes = totalMinutes % 60
        val minutesText = "$minutes " + context.getString(R.string.cwc_minutes)
        if (hours == 0L) {
            return minutesText
        }
        val hoursText = if (hours == 1L) {
            context.getString(R.string.settings_mute_notifications_one_hour)
        } else {
            "$hours " + context.getString(R.string.settings_mute_notifications_hours)
        }
        return if (minutes == 0L) hoursText else "$hoursText $minutesText"
    }
}

package com.lansalor.app.arlosmart.mute.format

import android.content.Context
import android.text.format.DateFormat
import java.util.Calendar
import java.util.Date

/**
 * The finish time in the device's time format (12 or 24 hours); a finish on another day also
 * shows the date.
 */
class SettingsMuteFinishTimeFormat(private val context: Context) : MuteFinishTimeFormat {

    override fun format(finishDate: Date): String {
        val time = DateFormat.getTimeFormat(context).format(finishDate)
        return if (isToday(finishDate)) {
            time
        } else {
            "${DateFormat.getMediumDateFormat(context).format(finishDate)} $time"
        }
    }

    private fun isToday(date: Date): Boolean {
        val now = Calendar.getInstance()
        val then = Calendar.getInstance().apply { time = date }
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR) &&
            now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)
    }
}

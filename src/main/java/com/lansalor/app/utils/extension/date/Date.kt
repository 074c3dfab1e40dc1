package com.lansalor.app.utils.extension.date

import android.text.format.DateUtils
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Checks whether the given [Date] is tomorrow.
 * @return true if given [Date] is tomorrow
 */
fun Date.isTomorrow(): Boolean {
    val hoursIn24h = TimeUnit.HOURS.toMillis(24)
    // Shifting back 24 hours (86,400,000 ms) turns a moment tomorrow into one today, so isToday
    // answers.
    val timeIn24h = time - hoursIn24h
    return DateUtils.isToday(timeIn24h)
}

/**
 * Checks whether the given [Date] is today.
 * @return true if given [Date] is today
 */
fun Date.isToday(): Boolean {
    return DateUtils.isToday(time)
}

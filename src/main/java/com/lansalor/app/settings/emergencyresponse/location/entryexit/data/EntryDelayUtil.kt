/*
 * Turns a delay in seconds into display text, choosing a minutes-only, minutes-and-seconds, or
 * seconds-only string resource.
 */
package com.lansalor.app.settings.emergencyresponse.location.entryexit.data

import android.content.Context
import com.lansalor.app.R

fun formatDelay(context: Context, delaySecs: Int) = if (delaySecs < 0 || delaySecs >= 60) {
    val mins = delaySecs / 60
    val secs = delaySecs % 60
    // For example, 120 gives mins 2 and secs 0, so the minutes-only string is used; 90 gives 1 and
    // 30, so the combined string is used.
    if (secs == 0) {
        context.getString(R.string.cwc_minutes, mins)
    } else {
        context.getString(R.string.ab810e65b72b3ede86c630647757bcdac, mins.toString() + "", secs.toString() + "")
    }
} else {
    context.getString(R.string.a08c8db7aecc13c9419f6d1a33c38963f, delaySecs.toString())
}

package com.lansalor.app.settings.emergencyresponse.location.entryexit.data

import android.content.Context

/**
 * Values of 60 or more, for example 90, become mins 1 and secs 30. An exact 120 uses the
 * minutes-only string.
 */
fun formatDelay(context: Context, delaySecs: Int) = if (delaySecs < 0 || delaySecs >= 60) {
    val mins = delaySecs / 60
    val secs = delaySecs % 60
    if (secs == 0) {
        context.getString(2132024730, mins)
    } else {
        context.getString(2132020370, mins.toString() + "", secs.toString() + "")
    }
} else {
    context.getString(2132017298, delaySecs.toString())
}

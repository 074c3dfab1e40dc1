/*
 * Turns a delay in seconds into display text. Values from 0 to 59 use a seconds string, whole
 * minutes use a minutes string, and anything else uses minutes plus the leftover seconds.
 */
package com.lansalor.routines.ui.modes.settings

import android.content.Context
import com.lansalor.commonresources.R

fun formatDelay(context: Context, delaySecs: Int): String {
    return when {
        delaySecs in 0..<SECONDS_60 -> {
            context.getString(R.string.a07da2cf7dc29f241afb47f85e18871b5, delaySecs.toString())
        }

        else -> {
            // For example, 90 gives 1 and 30 and uses the two-value string, while 120 gives 2 and
            // 0 and uses the minutes-only string.
            val minutes = delaySecs / SECONDS_60
            val seconds = delaySecs % SECONDS_60

            if (seconds == 0) {
                context.getString(R.string.cw_num_min, minutes)
            } else {
                context.getString(
                    R.string.ab0835b781ac571fb6fa730ca7fa1c087,
                    minutes.toString(),
                    seconds.toString()
                )
            }
        }
    }
}

private const val SECONDS_60 = 60

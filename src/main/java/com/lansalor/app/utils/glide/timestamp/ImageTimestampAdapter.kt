/*
 * Turns an epoch-millisecond timestamp into a relative-age string picked from string resources.
 */
package com.lansalor.app.utils.glide.timestamp

import android.content.res.Resources

import com.lansalor.base.function.Adapter
import com.lansalor.commonresources.R

class ImageTimestampAdapter(private val resources: Resources) : Adapter<Long, String> {
    override fun convert(input: Long): String {
        val currentDate = System.currentTimeMillis()
        // elapsed time in seconds
        val dif = (currentDate - input) / 1000
        // Buckets use truncating division, so 7199 seconds reads as 1 hour; a timestamp in the
        // future gives a negative difference and falls into the just-now case.
        val result = when {
            dif < 60L -> resources.getString(R.string.camera_time_lapsed_since_active_just_now)
            dif < 3600L -> resources.getString(R.string.camera_time_lapsed_since_active_in_minutes, (dif / 60).toString())
            dif < 86400L -> resources.getString(R.string.camera_time_lapsed_since_active_in_hours, (dif / 3600).toString())
            else -> resources.getString(R.string.camera_time_lapsed_since_active_in_days, (dif / 86400).toString())
        }
        return result
    }
}

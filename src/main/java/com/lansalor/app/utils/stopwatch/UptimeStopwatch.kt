/*
 * Measures time since the last reset() on the uptime clock, which pauses during deep sleep.
 */
package com.lansalor.app.utils.stopwatch

import android.os.SystemClock

class UptimeStopwatch : Stopwatch {

    /**
     * Zero until reset() runs, so elapsedMillis first reports the full uptime.
     */
    private var startMillis: Long = 0

    override fun reset() {
        startMillis = nowMillis
    }

    override val elapsedMillis: Long
        get() = nowMillis - startMillis

    private val nowMillis: Long
        get() = SystemClock.uptimeMillis() // this measures since device boot.
}

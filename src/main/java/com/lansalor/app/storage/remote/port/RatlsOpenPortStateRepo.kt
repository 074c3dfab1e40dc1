/*
 * Holds process-wide state for RATLS port opening, kept per base station: when an open-port
 * request was last sent, and whether one is running now. A request expires after the device's
 * access TTL minus 20 seconds, or after 180 seconds when no positive TTL is reported. Both
 * collections are concurrent, so interceptors on different threads can read and update them
 * without extra locking.
 */
package com.lansalor.app.storage.remote.port

import android.os.SystemClock
import com.lansalor.devices.camera.BaseStation
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

object RatlsOpenPortStateRepo {

    /**
     * Open-port requests are valid for 180 seconds
     */
    private const val OPEN_PORT_TIMEOUT_MILLIS = 180_000L

    private val openPortRequestTimestamps: MutableMap<BaseStation, Long> = ConcurrentHashMap()

    /**
     * Membership alone marks a running open-port call; there is no count, so one remove clears the
     * flag even after two adds.
     */
    private val openPortRequestInProgress = CopyOnWriteArraySet<BaseStation>()

    private const val TTL_BUFFER_SECONDS = 20

    // Device access TTL minus a buffer, or the default timeout when no TTL is reported
    private fun getOpenPortTimeout(basestation: BaseStation) =
        basestation.getDeviceCapabilities()?.localMediaStorage?.directAccess?.accessTtlSeconds
            ?.takeIf { it > 0 }
            ?.let {
                // E.g. a reported TTL of 60 s gives (60 - 20) * 1000 = 40000 ms.
                val ttlSeconds = it - TTL_BUFFER_SECONDS
                ttlSeconds * 1000L
            } ?: OPEN_PORT_TIMEOUT_MILLIS

    fun isOpenPortRequestNeeded(basestation: BaseStation): Boolean =
        openPortRequestTimestamps[basestation]?.run {
            // Uses uptimeMillis, which pauses during deep sleep; a base station that was never
            // stamped always needs a request.
            SystemClock.uptimeMillis() - this > getOpenPortTimeout(basestation)
        } ?: true

    fun setOpenPortRequested(basestation: BaseStation) {
        openPortRequestTimestamps[basestation] = SystemClock.uptimeMillis()
    }

    /**
     * Any later check then treats the whole uptime as elapsed, which forces a new open-port
     * request.
     */
    fun resetOpenPort(basestation: BaseStation) {
        // a zero timestamp marks the open port as expired
        openPortRequestTimestamps[basestation] = 0
    }

    fun setOpenPortInProgress(basestation: BaseStation, inProgress: Boolean) {
        if (inProgress) openPortRequestInProgress.add(basestation)
        else openPortRequestInProgress.remove(basestation)
    }

    fun isOpenPortInProgress(basestation: BaseStation): Boolean =
        openPortRequestInProgress.contains(basestation)
}

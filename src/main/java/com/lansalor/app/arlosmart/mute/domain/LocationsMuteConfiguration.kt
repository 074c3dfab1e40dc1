/*
 * Holds one location's mute window as start and finish epoch milliseconds and serialises it to the
 * alerts JSON shape that LocationMuteConfigurationJsonParser reads.
 */
package com.lansalor.app.arlosmart.mute.domain

import java.util.Date

import org.json.JSONObject

class LocationsMuteConfiguration @JvmOverloads constructor(val startMillis: Long = 0,
                                                           val finishMillis: Long = 0,
                                                           val locationId: String = "") {

    companion object {
        const val TIME_INVALID: Long = -1
    }

    fun toJsonObject(): JSONObject {
        val times = JSONObject().apply {
            put("from", startMillis)
            put("to", finishMillis)
        }
        val alerts = JSONObject().apply {
            // The location id is the only key under alerts.
            put(locationId, times)
        }

        return JSONObject().apply {
            put("alerts", alerts)
        }
    }

    fun getTimeLeft(): Long {
        val millis = System.currentTimeMillis()
        // Clamped at -1: with finish 10000 and now 12000 this gives max(-2000, -1) = -1, and with
        // finish 15000 it gives 3000.
        return Math.max(finishMillis - millis, TIME_INVALID)
    }

    fun getStartDate() = Date(startMillis)

    fun getFinishDate() = Date(finishMillis)

    fun isMuted(): Boolean {
        // True only while finish lies in the future; a result of 0 (finishing exactly now) counts
        // as not muted.
        return getTimeLeft() > 0
    }
}

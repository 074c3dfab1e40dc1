/*
 * Same window and time-left logic as LocationsMuteConfiguration, but covering all alerts and
 * serialised under the fixed key "all" that MuteConfigurationJsonParser reads.
 */
package com.lansalor.app.arlosmart.mute.domain

import java.util.Date

import org.json.JSONObject

/**
 * Defaults of 0 make getTimeLeft return -1 and isMuted false.
 */
class MuteConfiguration(val startMillis: Long = 0,
                        val finishMillis: Long = 0) {

    companion object {
        const val TIME_INVALID: Long = -1
    }

    fun toJsonObject(): JSONObject {
        val times = JSONObject().apply {
            put("from", startMillis)
            put("to", finishMillis)
        }
        val alerts = JSONObject().apply {
            put("all", times)
        }

        return JSONObject().apply {
            put("alerts", alerts)
        }
    }

    fun getTimeLeft(): Long {
        val millis = System.currentTimeMillis()
        // Never below -1: a finish 5000 ms in the past gives max(-5000, -1) = -1.
        return Math.max(finishMillis - millis, TIME_INVALID)
    }

    fun getStartDate() = Date(startMillis)

    fun getFinishDate() = Date(finishMillis)

    fun isMuted(): Boolean {
        return getTimeLeft() > 0
    }
}

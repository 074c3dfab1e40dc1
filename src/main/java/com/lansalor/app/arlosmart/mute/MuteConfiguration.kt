/*
 * Holds a mute window as start and finish epoch millis, works out from the finish time whether
 * alerts are muted now, and converts to and from a nested alerts.all JSON object. Listeners live
 * in a copy-on-write list, so a listener may add or remove itself during a callback. Listeners are
 * told after each reset and after each successful parse.
 */
package com.lansalor.app.arlosmart.mute

import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.max
import org.json.JSONException
import org.json.JSONObject

class MuteConfiguration @JvmOverloads constructor(startMillis: Long = 0, finishMillis: Long = 0) {
    var startMillis: Long = startMillis
        private set
    var finishMillis: Long = finishMillis
        private set
    private val listeners: MutableList<OnMuteConfigurationChangeListener> = CopyOnWriteArrayList()

    fun reset() {
        startMillis = 0
        finishMillis = 0

        notifyListeners()
    }

    fun getTimeLeft(): Long {
        val current = System.currentTimeMillis()
        // The result is clamped to TIME_INVALID: with finish 5000 and now 9000 it returns -1, not
        // -4000, and isMuted needs a value above zero.
        return max(finishMillis - current, TIME_INVALID)
    }

    val startDate: Date
        get() = Date(startMillis)

    val finishDate: Date
        get() = Date(finishMillis)

    val isMuted: Boolean
        get() = getTimeLeft() > 0

    fun parseJsonObject(json: JSONObject) {
        // A payload without alerts clears the window and notifies listeners, unlike a malformed
        // one.
        if (!json.has("alerts")) {
            reset()
            return
        }

        try {
            val alertConfig = json.getJSONObject("alerts").getJSONObject("all")
            // Both times are read before either is stored, so a missing one keeps the old state
            // and listeners are not notified.
            val from = alertConfig.getLong("from")
            val to = alertConfig.getLong("to")
            startMillis = from
            finishMillis = to
        } catch (e: JSONException) {
            e.printStackTrace()
            return
        }

        notifyListeners()
    }

    fun toJsonObject(): JSONObject {
        return JSONObject().apply {
            // Builds {"alerts":{"all":{"from":start,"to":finish}}}, the shape parseJsonObject
            // reads.
            JSONObject().apply {
                JSONObject().apply {
                    put("from", startMillis)
                    put("to", finishMillis)
                }.also { put("all", it) }
            }.also { put("alerts", it) }
        }
    }

    private fun notifyListeners() {
        listeners.forEach { it: OnMuteConfigurationChangeListener ->
            it.onMuteConfigurationChange(this)
        }
    }

    fun addListener(listener: OnMuteConfigurationChangeListener) {
        // Duplicates are skipped so each listener is called once per change.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: OnMuteConfigurationChangeListener) {
        listeners.remove(listener)
    }

    companion object {
        const val TIME_INVALID: Long = -1
    }
}

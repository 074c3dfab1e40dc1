/*
 * Keeps at most one CountDownTimer per base station, tells the listener when one finishes and then
 * forgets it. Each timer fires only once, at its end, because its tick interval equals its length.
 */
package com.lansalor.app.storage.remote.token

import android.os.CountDownTimer
import com.lansalor.devices.camera.BaseStation

class RatlsTokenTimerManager(val listener: OnTokenExpirationListener) {
    private val tokenTimers = mutableMapOf<BaseStation, TokenExpirationCountDownTimer>()

    /**
     * We need a timer per basestation to clear cache after token expiration
     */
    fun startNewTimer(baseStation: BaseStation, millisInFuture: Long) {
        // Without this cancel, the stale timer would still fire, evict the new token and remove
        // the new timer from the map.
        tokenTimers[baseStation]?.cancel()

        tokenTimers[baseStation] = TokenExpirationCountDownTimer(
                millisInFuture,
                baseStation,
                {
                    listener.onTokenExpired(it)
                    tokenTimers.remove(it)
                }
        ).also { it.start() }
    }

    fun clear() {
        // Each timer is cancelled before the map is emptied; otherwise timers already running
        // would still fire and evict tokens stored later.
        tokenTimers.keys.forEach {
            tokenTimers[it]?.cancel()
        }

        tokenTimers.clear()
    }

    private class TokenExpirationCountDownTimer(
        millisInFuture: Long,
        val baseStation: BaseStation,
        val callback: (BaseStation) -> Unit
    ) : CountDownTimer(millisInFuture, millisInFuture) {
        override fun onFinish() = callback(baseStation)
        override fun onTick(millisUntilFinished: Long) {}
    }

    interface OnTokenExpirationListener {
        fun onTokenExpired(baseStation: BaseStation)
    }
}

/*
 * Forwards a CountDownTimer's remaining time to one listener on each tick, then reports 0 when the
 * countdown finishes.
 */
package com.lansalor.app.utils

import android.os.CountDownTimer

class SimpleCountDownTimer(
    durationMillis: Long,
    tickMillis: Long,
    private val listener: OnTimeLeftChangeListener
) : CountDownTimer(durationMillis, tickMillis) {

    override fun onFinish() {
        listener.onTimeLeftChange(0)
    }

    override fun onTick(millisUntilFinished: Long) {
        listener.onTimeLeftChange(millisUntilFinished)
    }
}

/*
 * A one-shot 10 second countdown whose only effect is an error log, forced to crash reporting,
 * when it expires without being cancelled.
 */
package com.lansalor.app.sip.call.doorbell.connectionservice

import android.os.CountDownTimer
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

/**
 * 10 × 1000 = 10,000 ms, matching the 10 seconds in the message.
 */
private const val START_TIMEOUT = 10 * 1000L
private const val STEP = 1000L

/**
 * Can be used to identify when connection service didn't start
 */
internal class DoorbellCallConnectionServiceStartTimer :
    CountDownTimer(START_TIMEOUT, STEP) {
    override fun onFinish() {
        ArloLog.e(
            TAG,
            "DoorbellCallConnectionService wasn't started after 10 seconds",
            forceLogToCrashlytics = true
        )
    }

    /**
     * Per-second ticks are ignored.
     */
    override fun onTick(millisUntilFinished: Long) {
    }
}

/*
 * Waits until the chime's parent base station is online, then makes one final device request and
 * returns once it answers.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap

import com.lansalor.app.devices.DevicesFetcher
import com.lansalor.app.utils.coroutine.SingleResumeContinuation
import com.lansalor.app.utils.waitUntil
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.chime.ChimeInfo
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.logger.ArloLog
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class ChimeV2AwaitOnlineInteractor(private val chime: ChimeInfo) {

    companion object {
        private const val CHIME_AVAILABLE_TIMEOUT_MINUTES = 2L
    }

    suspend operator fun invoke() {
        ArloLog.w(TAG, "Wait device is online")
        // The timeout is 2 minutes, converted to 120,000 ms; the condition reads the base
        // station's online flag.
        waitUntil(
            TimeUnit.MINUTES.toMillis(CHIME_AVAILABLE_TIMEOUT_MINUTES)
        ) { chime.parentBasestation.isOnline }

        // Suspends until the device request calls back, bridging the callback API into this
        // suspend function.
        suspendCoroutine<Unit> { continuation ->
            val singleResume = SingleResumeContinuation(continuation)

            // Final device validation
            DevicesFetcher.callGetDevice(
                chime.uniqueId,
                object : IAsyncResponseProcessor {
                    // Resumes whether or not the request succeeded, so a failed fetch still lets
                    // setup continue.
                    override fun onHttpFinished(success: Boolean, id: Int, errMessage: String?) {
                        ArloLog.w(TAG, "${chime.deviceId} has been invalidated")
                        singleResume.resume(Unit)
                    }
                }
            )
        }
    }

}

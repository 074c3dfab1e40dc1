/*
 * Polls a base station's remote reachability on an IO coroutine, reports each result to the
 * observer, then waits timeoutSeconds before the next check. start() launches a single loop and
 * ignores repeat calls until cancel() stops the job and clears it. Each round builds a new device
 * client, and a round where the client cannot be created counts as unreachable.
 */
package com.lansalor.app.feature.ratls.portforwarding.ping

import com.lansalor.app.storage.remote.client.DefaultRatlsDeviceClientFactory
import com.lansalor.devices.camera.BaseStation
import com.lansalor.logger.ArloLog
import com.lansalor.ratls.connection.client.RatlsDeviceClient
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class RatlsPinger(private val basestation: BaseStation,
                  private val timeoutSeconds: Int = PING_TIMEOUT_SECONDS,
                  private val observer: (isReachable: Boolean) -> Unit) {

    companion object {
        private const val TAG = "RatlsPinger"
        private const val PING_TIMEOUT_SECONDS = 5
    }

    /**
     * Only pingJob is cancelled, never this scope, so start() can run again after cancel().
     */
    private val pingScope = CoroutineScope(Dispatchers.IO)
    private var pingJob: Job? = null

    /**
     * The ping operation will start asynchronously and check the remote device availability regularly.
     *
     * After each operation, the outcome will be posted via the supplied observer.
     */
    fun start() {
        if(pingJob != null) {
            // The start() method is already called
            return
        }

        pingJob = pingScope.launch {
            while(isActive) {
                val isReachable = checkConnectivity()

                // The observer is called on an IO thread, not the main thread.
                observer(isReachable)
                // With the default of 5 seconds, this waits 5000 ms.
                delay(timeoutSeconds * 1000L)
            }
        }
    }

    private suspend fun checkConnectivity(): Boolean {
        val client: RatlsDeviceClient? = createRatlsClient()

        // suspendCoroutine is not cancellable, so a cancel during this wait takes effect only
        // after one of the callbacks resumes it.
        return suspendCoroutine { suspendingContinuation ->
            if(client != null) {
                client.checkConnectivity({
                    suspendingContinuation.resume(true)
                }, {
                    suspendingContinuation.resume(false)
                })
            } else {
                suspendingContinuation.resume(false)
            }
        }
    }

    private suspend fun createRatlsClient(): RatlsDeviceClient? = try {
        RatlsPingerDeviceClientFactory(basestation).create()
    } catch (e: DefaultRatlsDeviceClientFactory.InitializationException) {
        ArloLog.w(TAG, "Device client could not be initialized:", e)
        null
    }

    /**
     * Cancels the ping operation (if running).
     */
    fun cancel() {
        pingJob?.cancel()
        pingJob = null
    }
}

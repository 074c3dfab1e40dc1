/*
 * Discovers one device over a soft access point by racing two coroutines: a register-status poll
 * and a restartable timeout. startDiscovery runs withReconnection, which takes whichever of
 * awaitDeviceInfo or awaitDiscoveryTimeout finishes first and cancels the other. While the timeout
 * side waits, it swaps the connector's connectionFailedListener for a wrapper and puts the
 * injected listener back afterwards. A found device goes to the callback, and a null result is
 * rethrown as a cancellation. Either outcome is recorded as a discovery checkpoint.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap

import com.lansalor.app.setup.bellchime.chimev2.softap.adapter.SoftApDiscoveredDeviceAdapter
import com.lansalor.app.setup.bellchime.chimev2.softap.connection.SoftApConnectionFailedListener
import com.lansalor.app.setup.bellchime.chimev2.softap.connection.SoftApConnector
import com.lansalor.app.setup.bellchime.chimev2.softap.response.RegisterStatus
import com.lansalor.app.setup.discovery.DeviceDiscovererCallback
import com.lansalor.app.setup.flow.firebaseanalytics.repo.OnboardingFlowTrackingRepo
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.DeviceInfo
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.logger.ArloLog
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.selects.select

class SoftApDeviceDiscoverer(
    private val softApConnector: SoftApConnector,
    private val connectivityStatusInteractorStatus: ChimeV2AwaitConnectedStatusInteractor,
    private val deviceAdapter: SoftApDiscoveredDeviceAdapter,
    private val connectionFailedListener: SoftApConnectionFailedListener,
    private val discovererCallback: DeviceDiscovererCallback,
    private val deviceInfo: DeviceInfo,
    private val onboardingFlowTrackingRepo: OnboardingFlowTrackingRepo
) {

    private companion object {
        private const val DISCOVERY_TIMEOUT_MINUTES = 2L
        /**
         * Pause between register-status requests while polling for Ready.
         */
        private const val CONNECTIVITY_STATUS_REQUEST_DELAY_MILLIS = 10_000L

    }

    suspend fun startDiscovery() {
        try {
            // Null comes either from the timeout branch or from awaitDeviceInfo swallowing an
            // error, so an early failure ends discovery at once instead of waiting out the
            // timeout.
            val device: GatewayArloSmartDevice? = withReconnection { awaitDeviceInfo() }
            if (device != null) {
                trackDiscoveryCheckPoint(true)
                discovererCallback.onDiscoveryFinished(setOf(device))

            } else {
                // On the JVM this is the same class that kotlinx.coroutines uses for cancellation,
                // so a coroutine caller may treat it as a cancelled job rather than a crash.
                throw CancellationException("Discovery process finished with timeout")
            }
        } catch (e: Exception) {
            // An exception thrown by onDiscoveryFinished also lands here, after success was
            // already tracked, so both checkpoints get recorded.
            trackDiscoveryCheckPoint(false)
            throw e
        }
    }

    private fun trackDiscoveryCheckPoint(isSuccess: Boolean) {
        if (isSuccess) {
            onboardingFlowTrackingRepo.trackDeviceDiscoveryCheckpointSuccess(
                null,
                deviceInfo.deviceType,
                deviceInfo.deviceId
            )
        } else {
            onboardingFlowTrackingRepo.trackDeviceDiscoveryCheckpointFailure(
                null,
                null,
                null,
                deviceInfo.deviceType,
                deviceInfo.deviceId
            )
        }
    }

    private suspend fun withReconnection(block: suspend () -> GatewayArloSmartDevice?): GatewayArloSmartDevice? {
        return coroutineScope {
            // select is biased toward its first clause, so if both results are ready together, the
            // device result wins.
            select {
                async { block.invoke() }.onAwait { it }
                async { awaitDiscoveryTimeout() }.onAwait { null } // return null if discovery was finished by timeout
            }.also {
                // cancel the coroutine that lost the race
                coroutineContext.cancelChildren()
            }
        }
    }

    private suspend fun awaitDeviceInfo(): GatewayArloSmartDevice? {
        // Any exception from the interactor, the connector or the adapter becomes a null result
        // and is only logged.
        return runCatching {
            connectivityStatusInteractorStatus()
            val registerStatus = observeRegisterStatus()
            if (registerStatus is RegisterStatus.Ready) {
                deviceAdapter.convert(registerStatus)
            } else {
                null
            }
        }.also {
            ArloLog.d(TAG, "Discovery was finished with success ${it.isSuccess}")
        }.getOrNull()
    }

    private suspend fun observeRegisterStatus(): RegisterStatus {
        var status: RegisterStatus = softApConnector.getRegisterStatus()
        // Each status request takes one more 10-second pause, and only cancellation from
        // withReconnection stops this loop.
        while (status !is RegisterStatus.Ready) {
            delay(CONNECTIVITY_STATUS_REQUEST_DELAY_MILLIS)
            status = softApConnector.getRegisterStatus()
        }
        return status
    }

    /**
     * Ends when the listener's onConnectionFailed returns false or a wait capped at 2
     * minutes (120,000 ms) elapses; a true result starts a fresh wait.
     */
    private suspend fun awaitDiscoveryTimeout() {
        var isAborted = true
        while (isAborted) {
            // For example, if a failure at 90 s returns true, a new 120 s wait starts, so
            // discovery can last 210 s.
            val isDiscoveryFailed = withTimeoutOrNull(TimeUnit.MINUTES.toMillis(DISCOVERY_TIMEOUT_MINUTES)) {
                awaitSoftApConnectionFailed()
            }
            isAborted = isDiscoveryFailed ?: false // an elapsed timeout without a connection failure ends the wait
            ArloLog.d(TAG, "should restart discovery timeout due to connection abort: $isAborted")
            // need to reset discovery process. So silently go next iteration of loop
        }
    }

    private suspend fun awaitSoftApConnectionFailed(): Boolean {
        return suspendCancellableCoroutine { continuation ->
            softApConnector.connectionFailedListener = object : SoftApConnectionFailedListener {
                override suspend fun onConnectionFailed(): Boolean {
                    ArloLog.d(TAG, "SofAp Connection failed. Waiting for discovery restart")
                    val result = connectionFailedListener.onConnectionFailed()
                    ArloLog.d(TAG, "Restart discovery timeout $result")
                    // Restoring before resuming means a second failure reaches the injected
                    // listener directly and cannot resume this continuation twice.
                    softApConnector.connectionFailedListener = connectionFailedListener
                    continuation.resume(result)
                    return result
                }
            }
            // Runs when the 2-minute timeout or the lost race cancels the wait, so the wrapper is
            // not left installed.
            continuation.invokeOnCancellation {
                softApConnector.connectionFailedListener = connectionFailedListener
            }
        }
    }
}

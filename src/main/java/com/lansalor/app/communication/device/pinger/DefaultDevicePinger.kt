/*
 * Periodically pings every device from devicesProvider through a firmware API built for that
 * device, and updates each device's subscribed and online flags from the reply. start launches a
 * looping coroutine on an IO scope. Each round waits until the messenger is ready, starts one ping
 * per device, then sleeps and repeats. Calling start again while the loop runs triggers one extra
 * round, but only if the messenger is already ready. stop cancels every child of the scope,
 * including pings still waiting, and their cancellation handlers cancel the underlying requests.
 */
package com.lansalor.app.communication.device.pinger

import com.lansalor.base.observable.Observer
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceFirmwareApi
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.communication.device.api.error.RequestTimedOutException
import com.lansalor.devices.communication.device.messenger.DeviceMessenger
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import org.json.JSONObject

class DefaultDevicePinger(
    private val userIdProvider: () -> String?,
    private val pingTimeout: Int,
    private val devicesProvider: () -> List<GatewayArloSmartDevice>,
    private val deviceFirmwareApiFactory: (BaseArloDeviceModule) -> DeviceFirmwareApi,
    private val messengerProvider: () -> DeviceMessenger
) : DevicePinger {

    /**
     * Set when the loop is launched and cleared by stop; start reads it to choose between
     * launching the loop and running one extra round.
     */
    private var isPingStarted = false

    /**
     * The scope itself is never cancelled, only its children, so start can launch a new loop after
     * stop. SupervisorJob keeps one failed ping from cancelling its siblings or the loop.
     */
    private val pingerScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    override fun start() {
        if (!isPingStarted) {
            startPing()
        } else if (messengerProvider().isMessengerReady()) {
            pingerScope.launch { pingDevices() }
        }
    }

    override fun stop() {
        isPingStarted = false
        pingerScope.coroutineContext.cancelChildren()
    }

    private fun startPing() {
        isPingStarted = true
        pingerScope.launch {
            isPingStarted = true

            if (!isActive) {
                isPingStarted = false
                return@launch
            }

            pingDevices()

            while (true) {
                // The gap between rounds is the ping timeout plus ten seconds. For example, a
                // pingTimeout of 5000 gives delay(15000).
                delay(pingTimeout + PING_INTERVAL_MILLIS)

                if (!isActive) {
                    isPingStarted = false
                    break
                }

                pingDevices()
            }
        }
    }

    private suspend fun pingDevices() {
        val messenger = messengerProvider()

        waitUntilReady(messenger)

        // Each device gets its own async job in pingerScope, and the returned Deferreds are not
        // awaited. pingDevices returns once the jobs are started, and the pings of one round run
        // concurrently.
        devicesProvider()
            .map { device -> pingDeviceAsync(device) }
    }

    private suspend fun pingDeviceAsync(device: GatewayArloSmartDevice) = pingerScope.async {
        val api = deviceFirmwareApiFactory(device)

        suspendCancellableCoroutine<Unit> { continuation ->
            val userId = userIdProvider()

            // Without a user id the device is skipped: its flags stay unchanged and the coroutine
            // resumes at once.
            if (userId == null) {
                ArloLog.e(this@DefaultDevicePinger.TAG, "pingDeviceAsync | userId is null")

                continuation.resume(Unit)
                return@suspendCancellableCoroutine
            }

            val cancellable = api.pingDevice(
                userId,
                object : DeviceMessageCallback {
                    override fun onSuccess(response: JSONObject) {
                        ArloLog.d(
                            this@DefaultDevicePinger.TAG,
                            "Device ping success to xcloud: ${device.xCloudId} deviceId: ${device.deviceId}"
                        )

                        device.isSubscribed = true
                        device.isOnline = true

                        continuation.resume(Unit)
                    }

                    override fun onError(error: DeviceMessengerException) {
                        ArloLog.w(this@DefaultDevicePinger.TAG, "Device ping failed: deviceId: ${device.deviceId}", error)

                        device.isSubscribed = false

                        // A timeout clears only the subscription and leaves isOnline as it was;
                        // any other error also marks the device offline.
                        if (error !is RequestTimedOutException) {
                            device.isOnline = false
                        }

                        continuation.resume(Unit)
                    }
                }
            )

            // Cancelling this coroutine, for example through stop, also cancels the pending ping
            // request.
            continuation.invokeOnCancellation { cancellable.cancel() }
        }
    }

    /**
     * Resumes at once if the messenger is ready; otherwise suspends until the readiness observable
     * reports true.
     */
    private suspend fun waitUntilReady(messenger: DeviceMessenger) =
        suspendCancellableCoroutine<Unit> { continuation ->
            if (messenger.isMessengerReady()) {
                continuation.resume(Unit)

            } else {
                val messengerReadyListener: Observer<Boolean> =
                    object : Observer<Boolean> {
                        override fun onChanged(value: Boolean) {
                            // The listener is removed once it resumes, and only an active continuation is resumed
                            if (value && continuation.isActive) {
                                messenger.isMessengerReadyObservable().removeObserver(this)
                                continuation.resume(Unit)
                            }
                        }
                    }

                messenger.isMessengerReadyObservable().addObserver(messengerReadyListener)

                // The observer is also removed here when the wait is cancelled.
                continuation.invokeOnCancellation {
                    messenger.isMessengerReadyObservable().removeObserver(messengerReadyListener)
                }
            }
        }

    companion object {
        private const val PING_INTERVAL_MILLIS = 10 * 1000L
    }
}

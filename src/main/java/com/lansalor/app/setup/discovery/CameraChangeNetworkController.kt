/*
 * Watches a camera moving to another Wi‑Fi network and reports, through a main-thread callback,
 * whether it ended up online on the expected SSID. Each device notification triggers a fresh check
 * of the camera's cached state, for up to five minutes. On timeout, the parent base station's
 * properties are refreshed once, from the backend or the firmware, and the cached state is checked
 * again. changeNetworkResult tracks the run, and cancel stops it and resets the state to Idle.
 */
package com.lansalor.app.setup.discovery

import com.lansalor.app.devices.DevicesFetcher
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.communication.deviceshadow.isDeviceShadowEnabled
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.communication.deviceshadow.isDeviceShadowEnabled
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.logger.ArloLog
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

class CameraChangeNetworkController {

    enum class ChangeNetworkResult {
        Idle, // default state, also set again on cancel
        InProgress,
        Success,
        Failed
    }

    companion object {
        private const val CHANGE_NETWORK_TIMEOUT_MINUTES = 5L
    }

    /**
     * Every run shares this Main scope, so state writes and the callback happen on the main
     * thread, and cancel can reach every run through its children.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /*readonly*/
    var changeNetworkResult: ChangeNetworkResult = ChangeNetworkResult.Idle
        /**
         * Idle before any run and after cancel, InProgress while waiting, then Success or Failed.
         */
        private set

    fun awaitCameraConnectedToSsid(camera: CameraInfo, expectedSsid: String, callback: (connected: Boolean) -> Unit) {
        // A request made while one is waiting is dropped with a warning, and its callback is never
        // invoked.
        if (changeNetworkResult == ChangeNetworkResult.InProgress) {
            ArloLog.w(TAG, "Change network is in progress already")
            return
        }
        scope.launch {
            changeNetworkResult = ChangeNetworkResult.InProgress
            try {
                // Returns null only when the 300,000 ms elapse, which leads to the fallback check.
                // Cancel throws out instead, so a cancelled run never reaches the callback.
                changeNetworkResult = withTimeoutOrNull(TimeUnit.MINUTES.toMillis(CHANGE_NETWORK_TIMEOUT_MINUTES)) {
                    awaitNotification { isOnlineAndConnectedTo(camera, expectedSsid) }
                    ChangeNetworkResult.Success
                } ?: run {
                    // timed out: refresh the properties and check the camera state directly
                    runCatching { refreshProperties(camera) }
                    // runCatching also swallows cancellation, so this rethrows it if cancel ran
                    // during the refresh, rather than reporting a result.
                    ensureActive()
                    if (isOnlineAndConnectedTo(camera, expectedSsid)) {
                        ChangeNetworkResult.Success
                    } else {
                        ChangeNetworkResult.Failed
                    }
                }
            } catch (e: CameraChangeNetworkException) {
                ArloLog.w(Companion.TAG, "Change network failed", e)
                changeNetworkResult = ChangeNetworkResult.Failed
            }
            // Only Success yields true. A timeout with a still-mismatched camera gives false.
            callback(changeNetworkResult == ChangeNetworkResult.Success)
        }
    }

    fun cancel() {
        // Cancelling only the children leaves the scope usable for later runs.
        scope.coroutineContext.cancelChildren()
        changeNetworkResult = ChangeNetworkResult.Idle
    }

    /**
     * The predicate passed in ignores the notification itself and rechecks the camera, so any
     * notification just prompts a re-evaluation.
     */
    private suspend fun awaitNotification(predicate: (IBSNotification) -> Boolean) {
        suspendCancellableCoroutine { continuation ->
            val listener = object : INotificationListener {
                override fun onNotification(notification: IBSNotification) {
                    if (predicate(notification)) {
                        // Unregistering before resuming keeps later notifications from resuming
                        // the continuation twice.
                        DeviceNotificationManager.removeNotificationListener(this)
                        continuation.resume(Unit)
                    }
                }
            }
            DeviceNotificationManager.addNotificationListener(listener)
            // On timeout or cancel the listener is removed so it does not outlive the wait.
            continuation.invokeOnCancellation { DeviceNotificationManager.removeNotificationListener(listener) }
        }
    }

    /**
     * A null wifiState fails the check, and the SSID match ignores case, so "Home" matches "home".
     */
    private fun isOnlineAndConnectedTo(camera: CameraInfo, ssid: String) =
        camera.propertiesData.connectionState == IBSNotification.ConnectionState.available &&
                camera.wifiState?.isConnected == true &&
                camera.wifiState?.ssid.equals(ssid, true)

    private suspend fun refreshProperties(camera: CameraInfo) {
        // Without a parent base station nothing is refreshed, and the caller judges the camera on
        // its cached state alone.
        val station = camera.parentBasestation ?: return
        if (isDeviceShadowEnabled(station)) {
            refreshPropertiesFromBackend(station)
        } else {
            refreshPropertiesFromFirmware(station)
        }
    }

    private suspend fun refreshPropertiesFromBackend(station: BaseStation) {
        // An HTTP failure resumes with an exception, which the caller's runCatching absorbs.
        suspendCoroutine { continuation ->
            DevicesFetcher.callGetDevice(station.uniqueId!!, object : IAsyncResponseProcessor {
                override fun onHttpFinished(success: Boolean, code: Int, msg: String?) {
                    if (success) {
                        continuation.resume(Unit)
                    } else {
                        continuation.resumeWithException(
                            CameraChangeNetworkException("Get devices request failed: $msg")
                        )
                    }
                }
            })
        }
    }

    private suspend fun refreshPropertiesFromFirmware(station: BaseStation) {
        suspendCoroutine { continuation ->
            DeviceFirmwareApiUtils.getFirmwareApi(station).getBasestation(object : DeviceMessageCallback {
                override fun onSuccess(response: JSONObject) {
                    // A response without a "properties" object resumes with an exception and
                    // leaves the station's cached properties unchanged.
                    response.optJSONObject("properties")?.also { properties ->
                        station.parsePropertiesJsonObject(response.getJSONObject("properties"))
                        continuation.resume(Unit)
                    } ?: continuation.resumeWithException(
                        CameraChangeNetworkException("Properties not present in response")
                    )
                }

                override fun onError(error: DeviceMessengerException) {
                    continuation.resumeWithException(
                        CameraChangeNetworkException("Get basestation request failed: $error")
                    )
                }
            })
        }
    }

    private class CameraChangeNetworkException(message: String) : Exception(message)
}

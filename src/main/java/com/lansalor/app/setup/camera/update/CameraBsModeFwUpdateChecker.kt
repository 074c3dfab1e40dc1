/*
 * Checks whether a device behind a gateway has a firmware update and reports AVAILABLE, UP_TO_DATE
 * or FAILED to a callback. checkForUpdates first asks the gateway to refresh its update rules,
 * retrying up to a fixed count. After the first successful refresh it waits a sync delay, then
 * queries the device's properties. Each network step wraps a callback-based HttpApi request in a
 * suspend function through suspendCoroutine.
 */
package com.lansalor.app.setup.camera.update

import android.content.Context
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.IAsyncSSEResponseProcessor
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.app.utils.AppSingleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class CameraBsModeFwUpdateChecker(val gateway: GatewayArloSmartDevice) :
    DeviceFirmwareUpdateChecker<ArloSmartDevice> {
    /**
     * Shared by every check this instance starts, so the result callback runs on an IO thread
     * rather than the caller's thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    override fun checkForUpdates(device: ArloSmartDevice, callback: (UpdateStatus) -> Unit) {
        scope.launch {
            // With 2 tries and a 20 s sync delay, a successful first refresh means the query
            // starts at least 20 s later. Two failed refreshes give FAILED without any query.
            val result = async {
                // refresh the update rules, then give the base station time to sync before querying
                for (i in 0 until BASESTATION_REFRESH_TRY_COUNT) {
                    // A failed attempt is retried at once, with no delay between tries.
                    val refreshSuccessful = refreshBaseStationUpdateRulesAsync()
                    if (refreshSuccessful) {
                        delay(BASESTATION_TIME_TO_SYNC_MILLIS)
                        return@async hasAvailableUpdates(device)
                    }
                }
                // Reached only when every refresh attempt reported failure.
                UpdateStatus.FAILED
            }.await()
            callback(result)
        }
    }

    private suspend fun refreshBaseStationUpdateRulesAsync(): Boolean {
        // Stays suspended until one of the callback methods below resumes it.
        return suspendCoroutine { continuation ->
            val callback = object : IAsyncSSEResponseProcessor {
                override fun parseJsonResponseObject(jsonObject: JSONObject?) {
                    // Any JSON object response counts as success, and its content is ignored.
                    continuation.resume(true)
                }

                override fun parseJsonResponseArray(array: JSONArray?) {}

                // A successful HTTP finish does not resume, so the result waits for the response
                // object or a failure.
                override fun onHttpFinished(success: Boolean, id: Int, errMessage: String?) {
                    if (!success) {
                        continuation.resume(false)
                    }
                }

                override fun onHttpSSEFailed(
                    isTimeout: Boolean,
                    id: Int,
                    errMessage: String?,
                    transId: String?,
                ) {
                    continuation.resume(false)
                }
            }

            HttpApi.getInstance().refreshBSUpdateRules(
                AppSingleton.getInstance() as Context, gateway, callback
            )
        }
    }

    private suspend fun hasAvailableUpdates(foundDevice: ArloSmartDevice): UpdateStatus {
        return suspendCoroutine { continuation ->
            val callback = object : IAsyncSSEResponseProcessor {
                override fun parseJsonResponseObject(jsonObject: JSONObject?) {
                     jsonObject?.let {
                         // Parsing writes into the passed device, so availableUpdateInfo on the
                         // caller's object is updated as a side effect.
                         foundDevice.parsePropertiesJsonObject(it)
                         val availableUpdateInfo = foundDevice.availableUpdateInfo
                         // A non-null update info means AVAILABLE. A null response object also
                         // yields UP_TO_DATE.
                         if (availableUpdateInfo != null) {
                             // updates are available
                             continuation.resume(UpdateStatus.AVAILABLE)
                         } else {
                             // no update info reported
                             continuation.resume(UpdateStatus.UP_TO_DATE)
                         }
                     } ?: continuation.resume(UpdateStatus.UP_TO_DATE)
                }

                override fun parseJsonResponseArray(array: JSONArray?) {}

                override fun onHttpFinished(success: Boolean, id: Int, errMessage: String?) {
                    if (!success) {
                        // An HTTP failure here is reported as FAILED, as is an SSE failure
                        // below.
                        continuation.resume(UpdateStatus.FAILED)
                    }
                }

                override fun onHttpSSEFailed(
                    isTimeout: Boolean,
                    id: Int,
                    errMessage: String?,
                    transId: String?,
                ) {
                    continuation.resume(UpdateStatus.FAILED)
                }
            }

            // GET on the cameras resource for this device id, with the outcome delivered through
            // the callback above.
            HttpApi.getInstance().callSmartDevice(gateway, HttpApi.BS_ACTION.get, HttpApi.BS_RESOURCE.cameras, null, callback, foundDevice.deviceId)
        }
    }

    companion object {
        /**
         * Total refresh attempts, including the first one.
         */
        private const val BASESTATION_REFRESH_TRY_COUNT = 2
        private const val BASESTATION_TIME_TO_SYNC_MILLIS = 20000L // 20 sec.
    }
}

/*
 * Checks through the gateway whether a found device has a firmware update available, and delivers
 * the answer to a callback on an IO-dispatcher thread. requireUpdates makes up to two attempts to
 * refresh the base station's update rules. On the first success it waits 20 seconds for the
 * station to sync, then asks for the device's camera properties. Both HTTP steps turn listener
 * callbacks into suspending calls with suspendCoroutine. Example: the first refresh fails and the
 * second succeeds, so there is a 20-second wait and then the query. If both refreshes fail, the
 * result is false and no query is sent.
 */
package com.lansalor.app.setup.camera.update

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

class CameraUpdatesChecker(val gateway: GatewayArloSmartDevice) {

    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    fun requireUpdates(foundDevice: ArloSmartDevice, callback: (result: Boolean) -> Unit) {
        scope.launch {
            val result = async {
                var isUpdateRequired = false
                for (i in 0 until BASESTATION_REFRESH_TRY_COUNT) {
                    if (refreshBaseStationUpdateRulesAsync()) {
                        delay(BASESTATION_TIME_TO_SYNC)
                        isUpdateRequired = hasAvailableUpdates(foundDevice)
                        break
                    }
                }
                isUpdateRequired
            }
            // This runs on a Dispatchers.IO thread, so a caller that touches the UI has to switch
            // threads itself.
            callback(result.await())
        }
    }

    /**
     * Resumes false on an SSE failure or an unsuccessful HTTP finish. It resumes true only when a
     * JSON object response arrives; a successful HTTP finish alone leaves the coroutine waiting
     * for that response.
     */
    private suspend fun refreshBaseStationUpdateRulesAsync() = suspendCoroutine<Boolean> { cont ->
        val httpApi = HttpApi.getInstance()
        httpApi.refreshBSUpdateRules(AppSingleton.getInstance(), gateway, object : IAsyncSSEResponseProcessor {
            override fun onHttpSSEFailed(isTimeout: Boolean, id: Int, errMessage: String?, transId: String?) {
                cont.resume(false)
            }

            override fun onHttpFinished(success: Boolean, id: Int, errMessage: String?) {
                if (success.not())
                    cont.resume(false)
            }

            override fun parseJsonResponseObject(jsonResponse: JSONObject?) {
                cont.resume(true)
            }

            // Array responses are ignored and do not resume the coroutine.
            override fun parseJsonResponseArray(jsonResponse: JSONArray?) {}
        })
    }

    private suspend fun hasAvailableUpdates(foundDevice: ArloSmartDevice) = suspendCoroutine<Boolean> { cont ->
        val httpApi = HttpApi.getInstance()
        httpApi.callSmartDevice(gateway, HttpApi.BS_ACTION.get, HttpApi.BS_RESOURCE.cameras, null, object : IAsyncSSEResponseProcessor {
            override fun onHttpSSEFailed(isTimeout: Boolean, id: Int, errMessage: String?, transId: String?) {
                cont.resume(false)
            }

            override fun onHttpFinished(success: Boolean, id: Int, errMessage: String?) {
                if (success.not())
                    cont.resume(false)
            }

            override fun parseJsonResponseArray(jsonResponse: JSONArray?) {}

            override fun parseJsonResponseObject(obj: JSONObject?) {
                if (obj != null) {
                    // The response is handed to foundDevice, and its availableUpdateInfo is read
                    // afterwards to decide the result, so this also updates the caller's device
                    // object.
                    foundDevice.parsePropertiesJsonObject(obj)
                    if (foundDevice.availableUpdateInfo != null)
                        cont.resume(true)
                    else
                        cont.resume(false)
                } else {
                    cont.resume(false)
                }
            }
        }, foundDevice.deviceId)
    }

    companion object {

        private const val BASESTATION_REFRESH_TRY_COUNT = 2
        /**
         * The wait between a successful rules refresh and the camera query, which gives the base
         * station time to sync.
         */
        private const val BASESTATION_TIME_TO_SYNC = 20000L // 20 sec
    }
}

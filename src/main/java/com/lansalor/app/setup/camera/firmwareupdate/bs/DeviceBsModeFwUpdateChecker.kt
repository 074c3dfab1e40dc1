/*
 * Runs a firmware update check for a device behind a gateway. It asks the gateway to refresh its
 * update rules, waits a fixed delay, and then lets a subclass work out the device's status. Each
 * checkForUpdates call starts a coroutine on the IO dispatcher and reports one result through the
 * callback, on that background thread. Calling stop cancels the checks in flight, and a cancelled
 * check does not reach the callback.
 */
package com.lansalor.app.setup.camera.firmwareupdate.bs

import com.lansalor.app.setup.camera.firmwareupdate.DeviceFirmwareUpdateChecker
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatus
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.firmwareApi
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Check firmware version for devices using basestation mode.
 */
abstract class DeviceBsModeFwUpdateChecker<T : ArloSmartDevice>(
        val gateway: GatewayArloSmartDevice,
        private val afterRefreshUpdateRulesDelayMillis: Long
) : DeviceFirmwareUpdateChecker<T> {

    /**
     * All checks started on this instance share this scope. stop cancels only its children, so the
     * scope can still start new checks afterwards.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    override fun checkForUpdates(device: T, callback: (status: UpdateStatus) -> Unit) {
        scope.launch {
            callback(async {
                // With two tries, if the first refresh fails and the second succeeds, the check
                // waits and then queries the device. If both fail, it returns FAILED without
                // querying.
                for (i in 0 until BASESTATION_REFRESH_TRY_COUNT) {
                    // refresh gateway update rules
                    if (refreshBaseStationUpdateRulesAsync()) {
                        // The delay only follows a successful refresh. The factory sets it to 20
                        // seconds unless a value is given.
                        delay(afterRefreshUpdateRulesDelayMillis)
                        return@async getUpdateStatus(device)
                    }
                }
                return@async UpdateStatus.FAILED
            }.await())
        }
    }

    override fun stop() {
        scope.coroutineContext.cancelChildren()
    }

    /**
     * Turns the gateway callback into true on success and false on error, and suspends until one
     * of them arrives.
     */
    private suspend fun refreshBaseStationUpdateRulesAsync(): Boolean {
        return suspendCoroutine { continuation ->
            gateway.firmwareApi.refreshUpdateRules(object : DeviceMessageCallback {
                override fun onSuccess(response: JSONObject) {
                    continuation.resume(true)
                }

                override fun onError(error: DeviceMessengerException) {
                    continuation.resume(false)
                }
            })
        }
    }


    /**
     * Subclasses get this call only after a successful refresh and the delay.
     */
    protected abstract suspend fun getUpdateStatus(foundDevice: T): UpdateStatus

    companion object {
        /**
         * Sets how many times the rules refresh is attempted. It does not retry the status query.
         */
        private const val BASESTATION_REFRESH_TRY_COUNT = 2
    }

}

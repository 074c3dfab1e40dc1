package com.lansalor.app.setup.update

import android.os.Handler
import android.os.Looper
import com.lansalor.app.devices.update.DeviceFwUpdater
import com.lansalor.app.devices.update.NoFwUpdateAvailableException
import com.lansalor.app.setup.camera.firmwareupdate.DeviceFirmwareUpdateWorker
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Starts the available firmware update of a device and waits until the cached device no longer
 * reports an available update. The callback gets true when the update finished (or none was
 * needed) and false when the request failed or the update did not finish in time; it runs on the
 * main thread, at most once per start.
 */
class DeviceUpdateWorker : DeviceFirmwareUpdateWorker {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var scope: CoroutineScope? = null

    override fun start(device: ArloSmartDevice, callback: (Boolean) -> Unit) {
        stop()
        val workScope = CoroutineScope(Dispatchers.IO)
        scope = workScope
        try {
            DeviceFwUpdater(device).requestUpdate { isSuccess, _, error ->
                if (!isSuccess) {
                    ArloLog.d(TAG, "FW update trigger failed for ${device.deviceId}: $error", true)
                    deliver(workScope, callback, false)
                } else {
                    ArloLog.d(TAG, "Started FW update for ${device.deviceId}", true)
                    workScope.launch {
                        deliver(workScope, callback, awaitUpdateFinished(device))
                    }
                }
            }
        } catch (e: NoFwUpdateAvailableException) {
            ArloLog.d(TAG, "No FW update available for ${device.deviceId}", true)
            deliver(workScope, callback, true)
        }
    }

    override fun stop() {
        scope?.cancel()
        scope = null
    }

    /**
     * Polls the device cache once a second until the update info is gone; false on timeout.
     */
    private suspend fun awaitUpdateFinished(device: ArloSmartDevice): Boolean {
        for (attempt in 0 until UPDATE_TIMEOUT_SECONDS) {
            val cachedDevice = DeviceUtils.getInstance().getDeviceByDeviceId(device.deviceId, device.javaClass)
            if (cachedDevice != null && cachedDevice.availableUpdateInfo == null) {
                ArloLog.d(TAG, "FW update of ${device.deviceId} succeeded", true)
                return true
            }
            if (attempt % 10 == 0) {
                ArloLog.d(TAG, "Waiting for FW update of ${device.deviceId} to complete...", true)
            }
            delay(POLL_INTERVAL_MILLIS)
        }
        ArloLog.d(TAG, "FW update of ${device.deviceId} timed out", true)
        return false
    }

    /**
     * Nothing is delivered once the worker was stopped or restarted.
     */
    private fun deliver(workScope: CoroutineScope, callback: (Boolean) -> Unit, result: Boolean) {
        mainHandler.post {
            if (workScope.isActive && scope === workScope) {
                scope = null
                workScope.cancel()
                callback(result)
            }
        }
    }

    private companion object {
        const val UPDATE_TIMEOUT_SECONDS = 300
        const val POLL_INTERVAL_MILLIS = 1000L
    }
}

package com.lansalor.app.setup.bridge.update

import com.lansalor.app.setup.basestation.BasestationUpdateChecker
import com.lansalor.app.setup.camera.firmwareupdate.DeviceFirmwareUpdateWorker
import com.lansalor.app.setup.camera.firmwareupdate.SuspendFirmwareUpdateController
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatus
import com.lansalor.app.setup.update.DeviceUpdateWorker
import com.lansalor.app.utils.waitUntil
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.bridge.BridgeInfo
import com.lansalor.devices.camera.GatewayArloSmartDevice
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Wraps the bridge's callback-based update check and firmware install as suspend calls; the active
 * checker and worker are kept in fields so that cancellation or stop() can halt them.
 */
class BridgeUpdateController(private val bridge: BridgeInfo) : SuspendFirmwareUpdateController {

    companion object {
        /**
         * Two minutes: 1000 × 60 × 2 = 120000 ms.
         */
        private const val BRIDGE_SUBSCRIPTION_TIMEOUT_MILLIS = 1000L * 60 * 2
    }

    internal var checker: BasestationUpdateChecker? = null
    private var worker: DeviceFirmwareUpdateWorker? = null

    override suspend fun getFirmwareAvailableStatus(): UpdateStatus {
        // A bridge that is not subscribed within the timeout reports FAILED without a checker ever
        // being created.
        if (!awaitDeviceSubscribed()){
            return UpdateStatus.FAILED
        }

        // Suspends until the listener resumes the coroutine: a true result gives AVAILABLE, false
        // gives UP_TO_DATE, and onFailure gives FAILED.
        return suspendCancellableCoroutine { continuation ->
            checker = BasestationUpdateChecker.forDevice(
                bridge as GatewayArloSmartDevice
            )
            checker?.start(object : BasestationUpdateChecker.OnUpdateCheckedListener {
                override fun onSuccess(isUpdateAvailable: Boolean) {
                    if (isUpdateAvailable) {
                        continuation.resume(UpdateStatus.AVAILABLE)
                    } else {
                        continuation.resume(UpdateStatus.UP_TO_DATE)
                    }
                }

                override fun onFailure(error: String?) {
                    continuation.resume(UpdateStatus.FAILED)
                }
            })
            // On cancellation, stops the checker so its listener is not left running.
            continuation.invokeOnCancellation {
                checker?.stop()
            }
        }
    }

    override suspend fun updateFirmware(): UpdateStatus {
        return suspendCancellableCoroutine { continuation ->
            worker = DeviceUpdateWorker()
            worker!!.start(bridge as ArloSmartDevice) { success ->
                if (success){
                    // A successful install maps to UP_TO_DATE.
                    continuation.resume(UpdateStatus.UP_TO_DATE)
                }else{
                    continuation.resume(UpdateStatus.FAILED)
                }
            }

            continuation.invokeOnCancellation {
                worker?.stop()
            }
        }
    }

    // Waits for the bridge to become subscribed; false on timeout or any error.
    private suspend fun awaitDeviceSubscribed(): Boolean {
        return try {
            waitUntil(BRIDGE_SUBSCRIPTION_TIMEOUT_MILLIS) { bridge.isSubscribed }
            true
        } catch (e: Throwable) {
            false
        }
    }


    /**
     * Nulls both fields after stopping them, so a repeated stop() does nothing.
     */
    override fun stop() {
        checker?.stop()
        checker = null
        worker?.stop()
        worker = null
    }
}

/*
 * Wraps the gateway firmware's callback-based addNewDevices request as a suspending call. The
 * caller stays suspended until one of the callbacks fires. Success resumes with Unit and ignores
 * the response body. An error is rethrown to the caller as the same DeviceMessengerException,
 * without wrapping.
 */
package com.lansalor.app.setup.security.guided.data.synced

import com.lansalor.devices.SyncedDevice
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

/** Add new [SyncedDevice] so they can sync with [gateway]. */
class SyncNewDeviceInteractor(
	private val syncedDevices: Array<SyncedDevice>,
	private val gateway: GatewayArloSmartDevice,
) {
	/** Syncs new [SyncedDevice] so they can sync with [gateway]. */
	suspend operator fun invoke() = suspendCancellableCoroutine<Unit> { continuation ->
		val firmwareApi = DeviceFirmwareApiUtils.getFirmwareApi(gateway)
		val task = firmwareApi.addNewDevices(syncedDevices, callback = object : DeviceMessageCallback {
			override fun onSuccess(response: JSONObject) {
				continuation.resume(Unit)
			}

			override fun onError(error: DeviceMessengerException) {
				continuation.resumeWithException(error)
			}
		})

		// If the waiting coroutine is cancelled, the pending firmware task is cancelled too, so
		// the request does not keep running for a caller that has gone.
		continuation.invokeOnCancellation { task.cancel() }
	}
}

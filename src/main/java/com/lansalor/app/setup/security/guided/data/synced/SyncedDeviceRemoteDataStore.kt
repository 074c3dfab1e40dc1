/*
 * Fetches a gateway's synced devices through the firmware getNewDevices request and turns its
 * callback into a suspending call. A success response must hold a "properties" array, which
 * SyncedDeviceAdapter converts into the returned list. A missing array or any messenger error
 * resumes the caller with SyncedDeviceRemoteDataStoreException. Cancelling the caller cancels the
 * firmware task.
 */
package com.lansalor.app.setup.security.guided.data.synced

import com.lansalor.app.setup.security.guided.base.synced.SyncedDeviceBaseDataStore
import com.lansalor.devices.SyncedDevice
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

/**
 * A DataStore used to interact with synced devices through the gateway firmware API.
 */
class SyncedDeviceRemoteDataStore : SyncedDeviceBaseDataStore {

    /**
     * Returns a list of the synced devices associated to [gateway].
     * @return a List of [SyncedDevice]
     * @throws SyncedDeviceRemoteDataStoreException
     * if request fails or fails parsing response answer.
     */
    override suspend fun getSyncedDevices(gateway: GatewayArloSmartDevice): List<SyncedDevice> {
        return suspendCancellableCoroutine { continuation ->
            val firmwareApi = DeviceFirmwareApiUtils.getFirmwareApi(gateway)

            val task = firmwareApi.getNewDevices(object : DeviceMessageCallback {
                override fun onSuccess(response: JSONObject) {
                    // optJSONArray returns null when the key is absent or is not an array. That
                    // case falls to the elvis branch, which fails the call and puts the raw
                    // response in the message.
                    response.optJSONArray("properties")?.also {
                        val syncedDevices = SyncedDeviceAdapter().convert(it)

                        continuation.resume(syncedDevices)
                    } ?: continuation.resumeWithException(
                        SyncedDeviceRemoteDataStoreException(
                            "Wrong answer received: $response"
                        )
                    )
                }

                // The messenger error is replaced by a fixed-message
                // SyncedDeviceRemoteDataStoreException, so callers only ever see that exception
                // type.
                override fun onError(error: DeviceMessengerException) {
                    continuation.resumeWithException(
                        SyncedDeviceRemoteDataStoreException(
                            "Request successful but result is null."
                        )
                    )
                }
            })

            // Registered once the request has started, so cancelling the wait also stops the
            // in-flight task.
            continuation.invokeOnCancellation { task.cancel() }
        }
    }
}

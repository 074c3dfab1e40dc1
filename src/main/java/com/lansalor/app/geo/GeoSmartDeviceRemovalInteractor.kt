/*
 * Removes one geo smart device. It first deletes the device on the server, turning the HttpApi
 * callback into a suspend call. It then drops the device's uuid from the smart-devices manager and
 * the geo-location manager.
 */
package com.lansalor.app.geo

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.processor.OnSuccessProcessor
import com.lansalor.app.utils.AppSingleton
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class GeoSmartDeviceRemovalInteractor(private val device: GeoSmartDevice) {

    private val uuid: String get() = device.uuid

    suspend operator fun invoke() {
        // If the server delete fails, the exception propagates from here and neither local manager
        // is changed.
        deleteOnServer()

        AppSingleton.getInstance().smartDevicesManager.removeDevice(uuid)
        AppSingleton.getInstance().geoLocationManager.removeDevice(uuid)
    }

    private suspend fun deleteOnServer() = suspendCancellableCoroutine<Unit> { continuation ->
        val task = HttpApi.getInstance().deleteGeoSmartDevice(uuid, object : OnSuccessProcessor {
            override fun onSuccess() {
                continuation.resume(Unit)
            }

            override fun onFailure(code: Int, error: String?) {
                continuation.resumeWithException(Exception(error))
            }
        })

        // Cancelling the waiting coroutine also cancels the HTTP task.
        continuation.invokeOnCancellation {
            task.cancel(true)
        }
    }
}

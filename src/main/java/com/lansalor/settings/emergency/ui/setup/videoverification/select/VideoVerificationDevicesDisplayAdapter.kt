/*
 * Builds display rows for a list of devices, marking which ones are already set up for video
 * verification at one location. The cached emergency location for the constructor's location id
 * gives the active client ids, and each device is matched by its unique id on the default
 * dispatcher.
 */
package com.lansalor.settings.emergency.ui.setup.videoverification.select

import com.lansalor.base.function.SuspendAdapter
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VideoVerificationDevicesDisplayAdapter(
    private val locationId: String,
    private val getEmergencyLocationFromCacheInteractor: GetEmergencyLocationFromCacheInteractor
) : SuspendAdapter<List<ArloSmartDevice>, List<VideoVerificationDevicesDisplay>> {

    override suspend fun convert(input: List<ArloSmartDevice>): List<VideoVerificationDevicesDisplay> {
        return withContext(Dispatchers.Default) {
            // Devices missing from this map show as inactive; for example, verification devices
            // [B] with input [A, B] gives A false and B true.
            val status: Map<String, Boolean> = getActiveVideoVerificationDevices()
            input.map {
                // A device with no unique id makes the whole conversion throw
                // IllegalArgumentException.
                val deviceUniqueId = requireNotNull(it.uniqueId) { "Missing Device UniqueId" }
                VideoVerificationDevicesDisplay(
                    deviceUniqueId,
                    it.deviceName ?: "",
                    status.getOrDefault(deviceUniqueId, false)
                )
            }
        }
    }

    /**
     * Yields an empty map when the cached location or its verification device list is null.
     */
    private suspend fun getActiveVideoVerificationDevices(): Map<String, Boolean> {
        val emergencyLocation = getEmergencyLocationFromCacheInteractor(locationId)
        return emergencyLocation?.let { location ->
            location.verificationDevices?.associate {
                it.clientId to true
            }
        } ?: emptyMap()
    }
}

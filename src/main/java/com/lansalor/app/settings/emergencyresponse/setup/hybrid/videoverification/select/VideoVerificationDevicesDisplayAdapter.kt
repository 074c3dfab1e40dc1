/*
 * Turns a location's devices into selection rows on the Default dispatcher. A device is marked
 * selected when its unique id matches the clientId of a verification device in the cached
 * emergency location.
 */
package com.lansalor.app.settings.emergencyresponse.setup.hybrid.videoverification.select

import com.lansalor.base.function.SuspendAdapter
import com.lansalor.common.domain.gis.model.LocationIdentifier
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceIconFactory
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VideoVerificationDevicesDisplayAdapter(
    private val locationId: LocationIdentifier,
    private val getEmergencyLocationFromCacheInteractor: GetEmergencyLocationFromCacheInteractor,
) : SuspendAdapter<
        List<ArloSmartDevice>,
        List<VideoVerificationDevicesDisplay>> {

    override suspend fun convert(input: List<ArloSmartDevice>): List<VideoVerificationDevicesDisplay> =
        withContext(Dispatchers.Default) {

            // For example, clientIds A and B with input devices A and C give A selected and C
            // unselected. When there is no cached location or no verification devices, the map is
            // empty and nothing is selected.
            val activeIds = getActiveVideoVerificationDevices()
            input.map {
                // A null uniqueId throws IllegalArgumentException, and a device that is not a
                // BaseArloDeviceModule throws ClassCastException on the following lines; either
                // one aborts the whole conversion.
                val uniqueId = requireNotNull(it.uniqueId) { "Missing Device UniqueId" }
                VideoVerificationDevicesDisplay(
                    deviceUniqueId = uniqueId,
                    deviceIconId = DeviceIconFactory.getDeviceIcon((it as BaseArloDeviceModule)),
                    deviceName = it.deviceName ?: "",
                    deviceSelected = activeIds.getOrDefault(uniqueId, false)
                )
            }
        }

    private suspend fun getActiveVideoVerificationDevices() =
        getEmergencyLocationFromCacheInteractor(locationId.id)?.verificationDevices?.associate {
            it.clientId to true
        } ?: emptyMap()

}

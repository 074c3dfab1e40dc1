/*
 * Handles a camera's privacy zones by calling that camera's firmware API, found by its unique ID.
 * Each operation looks up the camera again on every call and passes its arguments straight
 * through.
 */
package com.lansalor.device.zones.data.impl

import com.lansalor.device.zones.data.PrivacyZonesDataSource
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.devices.zones.PrivacyZonesFirmwareApi
import com.lansalor.devices.zones.model.DeviceZone

import javax.inject.Inject
import javax.inject.Provider

class PrivacyZonesDeviceFWDataSourceImpl @Inject constructor(
    private val deviceUtils: Provider<DeviceUtils>,
) : PrivacyZonesDataSource {

    /**
     * Fails with IllegalArgumentException when no camera matches the ID, including a null ID that
     * finds nothing. The cast throws ClassCastException if that camera's firmware API is not a
     * PrivacyZonesFirmwareApi.
     */
    private fun getPrivacyZonesFirmwareApi(cameraUniqueId: String?): PrivacyZonesFirmwareApi {
        // DeviceUtils is taken from the Provider on each call rather than held in a field.
        val camera = deviceUtils.get().getCameraByUniqueId(cameraUniqueId)
            ?: throw IllegalArgumentException("The camera with unique ID - $cameraUniqueId has not found")
        return DeviceFirmwareApiUtils.getFirmwareApi(camera) as PrivacyZonesFirmwareApi
    }

    override suspend fun getPrivacyZones(cameraUniqueId: String?): List<DeviceZone>
        = getPrivacyZonesFirmwareApi(cameraUniqueId).getPrivacyZones()

    override suspend fun addPrivacyZone(
        cameraUniqueId: String,
        newZone: DeviceZone
    ): DeviceZone = getPrivacyZonesFirmwareApi(cameraUniqueId).addPrivacyZone(newZone)

    override suspend fun deletePrivacyZone(
        cameraUniqueId: String,
        zone: DeviceZone
    ) {
        getPrivacyZonesFirmwareApi(cameraUniqueId).deletePrivacyZone(zone)
    }

    override suspend fun updatePrivacyZone(
        cameraUniqueId: String,
        zone: DeviceZone
    ) {
        getPrivacyZonesFirmwareApi(cameraUniqueId).updatePrivacyZone(zone)
    }

}

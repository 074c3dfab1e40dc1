/*
 * Fetches geofence devices from a remote API and maps each DTO to a domain GeofenceDevice,
 * returning an empty list when the API returns null. Renaming goes through a separate user
 * smart-device API and acts on the current user's device. Removal turns an unsuccessful response
 * into an exception that carries the response data.
 */
package com.lansalor.routines.data.geofences.remote

import com.lansalor.base.function.BaseMapper
import com.lansalor.routines.data.geofences.GeofenceDevicesRemoteDataStore
import com.lansalor.routines.domain.geofences.GeofenceDevice
import javax.inject.Inject

class GeofenceDevicesRemoteDataStoreImpl @Inject constructor(
    private val api: GeofenceDevicesApi,
    private val deviceMapper: BaseMapper<GeofenceDeviceDto, GeofenceDevice>,
    private val userSmartDeviceApi: UserSmartDeviceApi
) : GeofenceDevicesRemoteDataStore {
    override suspend fun getAllGeofenceDevices(): List<GeofenceDevice> =
        api.getAllGeofenceDevices()?.map { deviceMapper.map(it) } ?: emptyList()

    override suspend fun getLocationGeofenceDevices(locationId: String): List<GeofenceDevice> =
        api.getGeofenceDevices(locationId)?.map { deviceMapper.map(it) } ?: emptyList()

    override suspend fun renameUserGeofenceDevice(deviceName: String) {
        userSmartDeviceApi.renameCurrentUserSmartDevice(deviceName)
    }

    override suspend fun removeGeofenceDevice(geofenceDeviceId: GeofenceDevice.DeviceId) {
        api.removeGeofenceDevice(geofenceDeviceId.value).also {
            // A failed removal is thrown as a generic Exception, so callers see the server's error
            // data instead of a silent no-op.
            if (!it.success) {
                throw Exception("Request failed: error data - ${it.data}")
            }
        }
    }
}

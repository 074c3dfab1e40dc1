package com.lansalor.routines.domain.geofences

/**
 * Domain interface for a repository that provides geofence devices.
 */
interface GeofenceDevicesRepository {
    suspend fun getAllGeofenceDevices(): List<GeofenceDevice>
    suspend fun getLocationGeofenceDevices(locationId: String): List<GeofenceDevice>

    /**
     * Takes only the new name, with no device id, unlike removeGeofenceDevice.
     */
    suspend fun renameUserGeofenceDevice(deviceName: String)

    suspend fun removeGeofenceDevice(geofenceDeviceId: GeofenceDevice.DeviceId)
}

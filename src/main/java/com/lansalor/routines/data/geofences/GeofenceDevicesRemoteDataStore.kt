/*
 * Remote counterpart of the local geofence device store, with the same fetch, rename and remove
 * operations, non-null results, and no save methods.
 */
package com.lansalor.routines.data.geofences

import com.lansalor.routines.domain.geofences.GeofenceDevice

interface GeofenceDevicesRemoteDataStore {
    suspend fun getAllGeofenceDevices(): List<GeofenceDevice>
    suspend fun getLocationGeofenceDevices(locationId: String): List<GeofenceDevice>
    suspend fun renameUserGeofenceDevice(deviceName: String)
    suspend fun removeGeofenceDevice(geofenceDeviceId: GeofenceDevice.DeviceId)
}

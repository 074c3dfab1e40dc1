/*
 * Local storage contract for geofence devices, saved either as one complete list or under a
 * location id. Getters return nullable lists, unlike the remote store's non-null results.
 */
package com.lansalor.routines.data.geofences

import com.lansalor.routines.domain.geofences.GeofenceDevice

interface GeofenceDevicesLocalDataStore {
    suspend fun saveAllGeofenceDevices(geofenceDevices: List<GeofenceDevice>)
    suspend fun saveLocationGeofenceDevices(locationId: String, geofenceDevices: List<GeofenceDevice>)
    suspend fun getAllGeofenceDevices(): List<GeofenceDevice>?
    suspend fun getLocationGeofenceDevices(locationId: String): List<GeofenceDevice>?
    suspend fun renameUserGeofenceDevice(deviceName: String)
    suspend fun removeGeofenceDevice(geofenceDeviceId: GeofenceDevice.DeviceId)
}

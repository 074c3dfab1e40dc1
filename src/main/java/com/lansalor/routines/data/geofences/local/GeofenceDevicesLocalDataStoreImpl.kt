/*
 * Caches geofence devices in memory, both as one list of every device and as a list per location
 * id. Each getter returns null until its matching save has run, so callers can tell an empty
 * result from no cached data. Renames and removals rewrite both views so they stay consistent with
 * each other.
 */
package com.lansalor.routines.data.geofences.local

import com.lansalor.routines.data.geofences.GeofenceDevicesLocalDataStore
import com.lansalor.routines.domain.geofences.GeofenceDevice
import com.lansalor.routines.domain.geofences.GeofenceDevice.DeviceId
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Provider

class GeofenceDevicesLocalDataStoreImpl @Inject constructor(
    private val userGeofenceDeviceIdProvider: Provider<String?>
) : GeofenceDevicesLocalDataStore {

    /**
     * Null until saveAllGeofenceDevices runs; renames and removals leave it null in that case.
     */
    private var allGeofenceDevices: List<GeofenceDevice>? = null
    private val geofenceDevices = ConcurrentHashMap<String, List<GeofenceDevice>>()

    override suspend fun getAllGeofenceDevices(): List<GeofenceDevice>? = allGeofenceDevices

    override suspend fun getLocationGeofenceDevices(locationId: String): List<GeofenceDevice>? =
        geofenceDevices[locationId]

    override suspend fun saveLocationGeofenceDevices(
        locationId: String,
        geofenceDevices: List<GeofenceDevice>
    ) {
        this.geofenceDevices[locationId] = geofenceDevices
    }

    override suspend fun saveAllGeofenceDevices(geofenceDevices: List<GeofenceDevice>) {
        allGeofenceDevices = geofenceDevices.toList()
    }

    override suspend fun renameUserGeofenceDevice(deviceName: String) {
        // Without a user device id from the provider, nothing is renamed.
        val userDeviceId = userGeofenceDeviceIdProvider.get() ?: return
        val deviceIdValue = DeviceId(userDeviceId)
        // Puts to keys already present while iterating, which a ConcurrentHashMap allows; if the
        // user device "a" sits in locations L1 and L2, both lists get a renamed copy.
        geofenceDevices.forEach { (locationId, devices) ->
            geofenceDevices[locationId] = devices.map { device ->
                if (device.id == deviceIdValue) {
                    device.copy(name = deviceName)
                } else {
                    device
                }
            }
        }
        allGeofenceDevices = allGeofenceDevices?.map { device ->
            if (device.id == deviceIdValue) {
                device.copy(name = deviceName)
            } else {
                device
            }
        }
    }

    override suspend fun removeGeofenceDevice(geofenceDeviceId: DeviceId) {
        allGeofenceDevices = allGeofenceDevices?.filter { it.id != geofenceDeviceId }

        // Locations whose lists lose every device keep an empty list rather than losing their key.
        geofenceDevices.keys.forEach { locationId ->
            geofenceDevices[locationId]?.let { devices ->
                geofenceDevices[locationId] = devices.filter { it.id != geofenceDeviceId }
            }
        }
    }
}

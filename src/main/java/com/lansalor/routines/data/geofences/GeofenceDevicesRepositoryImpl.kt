/*
 * Serves geofence devices by reading the local store first and falling back to the remote store,
 * then caching whatever it fetched. Writes go to the remote store before the local one, so the
 * local copy changes only after the remote call returns without throwing.
 */
package com.lansalor.routines.data.geofences

import com.lansalor.routines.domain.geofences.GeofenceDevice
import com.lansalor.routines.domain.geofences.GeofenceDevicesRepository
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GeofenceDevicesRepositoryImpl(
    private val localDataStore: GeofenceDevicesLocalDataStore,
    private val remoteDataStore: GeofenceDevicesRemoteDataStore,
    private val coroutineContext: CoroutineContext
) : GeofenceDevicesRepository {

    /**
     * Injected constructor that uses Dispatchers.IO for the dispatched work, while the primary
     * constructor accepts any coroutine context.
     */
    @Inject
    constructor(
        localDataStore: GeofenceDevicesLocalDataStore,
        remoteDataStore: GeofenceDevicesRemoteDataStore
    ) : this(localDataStore, remoteDataStore, Dispatchers.IO)

    override suspend fun getAllGeofenceDevices(): List<GeofenceDevice> {
        val locallySavedGeofenceDevices = localDataStore.getAllGeofenceDevices()
        // A null result means nothing is cached, but an empty list counts as cached and is
        // returned without a remote call.
        return if (locallySavedGeofenceDevices != null) {
            locallySavedGeofenceDevices
        } else {
            val geofenceDevices = remoteDataStore.getAllGeofenceDevices()
            // Saves the fetched list so the next call is answered locally.
            localDataStore.saveAllGeofenceDevices(geofenceDevices)
            geofenceDevices
        }
    }

    override suspend fun getLocationGeofenceDevices(locationId: String): List<GeofenceDevice> =
        withContext(coroutineContext) {
            // Cached per location id and checked the same way as the full list.
            val locallySavedLocationDevices = localDataStore.getLocationGeofenceDevices(locationId)
            return@withContext if (locallySavedLocationDevices != null) {
                locallySavedLocationDevices
            } else {
                val locationGeofenceDevices = remoteDataStore.getLocationGeofenceDevices(locationId)
                localDataStore.saveLocationGeofenceDevices(locationId, locationGeofenceDevices)
                locationGeofenceDevices
            }
        }

    override suspend fun renameUserGeofenceDevice(deviceName: String) {
        withContext(coroutineContext) {
            // Remote runs first, so if it throws, the local rename is skipped and both stores keep
            // the old name.
            remoteDataStore.renameUserGeofenceDevice(deviceName)
            localDataStore.renameUserGeofenceDevice(deviceName)
        }
    }

    override suspend fun removeGeofenceDevice(geofenceDeviceId: GeofenceDevice.DeviceId) {
        withContext(coroutineContext) {
            remoteDataStore.removeGeofenceDevice(geofenceDeviceId)
            localDataStore.removeGeofenceDevice(geofenceDeviceId)
        }
    }
}

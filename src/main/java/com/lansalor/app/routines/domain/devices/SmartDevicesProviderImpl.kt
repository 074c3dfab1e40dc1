/*
 * Supplies geofence devices by running device interactors and converting each GeoSmartDevice
 * through GeoSmartDeviceToGeofenceDeviceAdapter. It holds no state beyond its three dependencies,
 * so every call queries again.
 */
package com.lansalor.app.routines.domain.devices

import com.lansalor.app.camera.friend.FriendLibrary
import com.lansalor.app.geo.GeoSmartDevice
import com.lansalor.app.geo.GetFriendDevicesInteractor
import com.lansalor.app.geo.GetMyDevicesInteractor
import com.lansalor.app.geo.SmartDevicesManager
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.routines.domain.geofences.GeofenceDevice
import com.lansalor.routines.domain.geofences.SmartDevicesProvider

class SmartDevicesProviderImpl(
    private val commonAccountManager: CommonAccountManager,
    private val smartDevicesManager: SmartDevicesManager,
    private val friendLibrary: FriendLibrary,
) : SmartDevicesProvider {

    override fun getAllSmartDevices(): List<GeofenceDevice> {
        // Friend devices come first, then the user's own; plain list concatenation does not remove
        // a device that appears in both.
        return getFriendSmartDevices() + getMySmartDevices()
    }

    override fun getMySmartDevices(): List<GeofenceDevice> {
        // A new interactor is built and invoked on each call, so the results are never cached
        // here.
        return mapDevices(GetMyDevicesInteractor(smartDevicesManager, commonAccountManager)())
    }

    override fun getFriendSmartDevices(): List<GeofenceDevice> {
        return mapDevices(GetFriendDevicesInteractor(smartDevicesManager, friendLibrary)())
    }

    private fun mapDevices(devices: List<GeoSmartDevice>): List<GeofenceDevice> {
        // Each element gets its own adapter instance; an empty input gives an empty list.
        return devices.map { GeoSmartDeviceToGeofenceDeviceAdapter().convert(it) }
    }
}

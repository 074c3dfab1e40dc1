/*
 * Declares a provider that exposes three separate lists of geofence devices to callers.
 */
package com.lansalor.routines.domain.geofences

interface SmartDevicesProvider {
    fun getMySmartDevices(): List<GeofenceDevice>
    fun getFriendSmartDevices(): List<GeofenceDevice>
    fun getAllSmartDevices(): List<GeofenceDevice>
}

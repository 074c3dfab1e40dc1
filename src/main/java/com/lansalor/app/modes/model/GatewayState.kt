/*
 * Sorts a base location into one of six gateway states by testing conditions in a fixed priority
 * order. The from() method first returns offline. It then returns getting-status while geolocation
 * setup, modes, connectivity or a base-station schedule are still pending. After that come
 * geofencing, then new-style or old-style schedule, and finally active mode or overridden. Each
 * subclass answers isAvailable: offline and getting-status answer false, and the rest answer true.
 */
package com.lansalor.app.modes.model

import com.lansalor.app.automation.ArloLocation
import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.modes.BaseLocation
import kotlin.jvm.JvmStatic

abstract class GatewayState {

    abstract fun isAvailable(): Boolean

    companion object {

        // Device should be online
        // Geolocation manager should be initialized
        // Device modes should not be empty
        @JvmStatic
        fun from(baseLocation: BaseLocation): GatewayState {
            val gatewayDevice = baseLocation.gatewayDevice

            // A missing gateway device counts as offline, which lets later steps assume it exists.
            val isGatewayOffline = gatewayDevice == null
                    || gatewayDevice.connectivityStatus == GatewayArloSmartDevice.ConnectivityStatus.offline
            if (isGatewayOffline) {
                return GatewayStateOffline()
            }

            val isGeoLocationManagerInitialized = AppSingleton.getInstance().geoLocationManager.isInitializationFinished
            // Loaded modes and a known connectivity status are both required; an unknown status
            // still means getting status.
            val isP2pOnline = baseLocation.modes.isNotEmpty()
                && gatewayDevice?.connectivityStatus != GatewayArloSmartDevice.ConnectivityStatus.unknown
            // A base station whose schedule has not arrived yet is still getting status.
            val isWaitingForSchedule = baseLocation is BaseStation && baseLocation.getScheduleForBasestation() == null

            val isGettingStatus = !isGeoLocationManagerInitialized
                    || !isP2pOnline
                    || isWaitingForSchedule
            if (isGettingStatus) {
                return GatewayStateGettingStatus()
            }

            val isGeofenceEnabled = AppSingleton.getInstance().geoLocationManager.isGeoLocationEnabledForLocation(
                baseLocation)
            val isGeofenceActive = AppSingleton.getInstance().geoLocationManager.isActive
            // Geofencing takes precedence over schedules only when it is enabled for this location
            // and the manager is active.
            if (isGeofenceEnabled && isGeofenceActive) {
                return GatewayStateGeofencing(
                    baseLocation.getActiveMode()?.modeName,
                    baseLocation.isScheduleActive
                )
            }

            val isNewSchedule = baseLocation is ArloLocation && baseLocation.activeSchedules.isNotEmpty()
            if (isNewSchedule) {
                return GatewayStateSchedule(baseLocation.getActiveMode()?.modeName)
            }

            val isOldSchedule = baseLocation is BaseStation
                    && baseLocation.getScheduleForBasestation() != null
                    && baseLocation.getScheduleForBasestation().isActive
            if (isOldSchedule) {
                return GatewayStateSchedule(baseLocation.getActiveMode()?.modeName)
            }

            // For example, an active mode that is not overridden gives active mode, while a null
            // active mode or an override gives overridden.
            return if (baseLocation.getActiveMode() != null && !baseLocation.isModeOverridden) {
                GatewayStateActiveMode(baseLocation.getActiveMode()?.modeName)
            } else {
                GatewayStateOverridden()
            }
        }
    }
}

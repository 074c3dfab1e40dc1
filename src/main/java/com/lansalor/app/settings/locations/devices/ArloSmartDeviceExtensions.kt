package com.lansalor.app.settings.locations.devices

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.locations.domain.model.UserLocation

/**
 * Group membership is checked against the keys of each group's deviceOrder only; the map's values
 * play no part.
 */
object ArloSmartDeviceExtensions {

    /**
     * Is this device added to this [location]?
     *
     * Devices can be added to a location through two ways:
     * 1. Added as a member of a device group in the location
     * 2. Added as a base station (GW device) to the location
     */
    fun ArloSmartDevice.inLocation(location: UserLocation) =
        location.locationGroups.any { it.deviceOrder.keys.contains(this.deviceId) }
                || location.gatewayDevices.contains(this.deviceId)
}

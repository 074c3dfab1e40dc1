package com.lansalor.app.geofencing.util

import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.DeviceIdentifierUtils
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.enums.USER_ROLE

/**
 * Which geofencing flow the user gets, tried in declaration order:
 * - TRANSITION: the user has gateways with geofencing and has not been through the transition yet
 * - PRIMARY: an owned gateway with geofencing already uses this phone
 * - SECONDARY: an owned gateway with geofencing uses another phone, so this one has to be enabled
 * - FRIEND: only shared (admin) gateways have geofencing
 * Each is suitable only while its flow type has not been started.
 */
enum class GeofencingFlowCriteria(val flowType: GeofencingFlowType) {
    TRANSITION(GeofencingFlowType.TRANSITION),
    PRIMARY(GeofencingFlowType.GEOFENCING),
    SECONDARY(GeofencingFlowType.GEOFENCING),
    FRIEND(GeofencingFlowType.GEOFENCING);

    fun isSuitable(): Boolean {
        // isFlowCanBeShown reads the flow's "started" flag from the preferences.
        if (GeofencingControllerFlow.isFlowCanBeShown(flowType)) {
            return false
        }
        val ownerGeoLocations = geoLocationsOf(USER_ROLE.OWNER)
        val phoneId = DeviceIdentifierUtils.getDeviceIdentifier()
        return when (this) {
            TRANSITION -> ownerGeoLocations.isNotEmpty() || geoLocationsOf(USER_ROLE.ADMIN).isNotEmpty()
            PRIMARY -> ownerGeoLocations.any { it.smartDevices.contains(phoneId) }
            SECONDARY -> ownerGeoLocations.isNotEmpty() && ownerGeoLocations.none { it.smartDevices.contains(phoneId) }
            FRIEND -> ownerGeoLocations.isEmpty() && geoLocationsOf(USER_ROLE.ADMIN).isNotEmpty()
        }
    }

    private fun geoLocationsOf(userRole: USER_ROLE) =
        DeviceUtils.getInstance()
            .getDevicesByUserRole(GatewayArloSmartDevice::class.java, userRole)
            .mapNotNull { AppSingleton.getInstance().geoLocationManager.getGeoLocation(it.uniqueId) }
}

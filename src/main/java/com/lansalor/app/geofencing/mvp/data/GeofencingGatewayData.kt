/*
 * Holds a nullable device and a mutable flag for whether it is inside the geofence.
 */
package com.lansalor.app.geofencing.mvp.data

import com.lansalor.devices.ArloSmartDevice

open class GeofencingGatewayData (
    val device: ArloSmartDevice?,
    var deviceInGeo: Boolean)

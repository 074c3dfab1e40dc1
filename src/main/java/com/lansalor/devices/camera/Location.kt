/*
 * Mutable location record whose fields default to false, zero and Unknown status when omitted.
 */
package com.lansalor.devices.camera

data class Location(
    var enabled: Boolean = false,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var altitude: Double = 0.0,
    var accuracy: Double = 0.0,
    var timestamp: Long = 0L,
    var status: LocationStatus = LocationStatus.Unknown
)

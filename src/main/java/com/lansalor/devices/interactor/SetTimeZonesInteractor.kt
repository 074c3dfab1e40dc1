/*
 * Declares one invoke that accepts a nullable list of time zone entries.
 */
package com.lansalor.devices.interactor

import com.lansalor.devices.utils.NetgearTimeZone

interface SetTimeZonesInteractor {
    operator fun invoke(arrayTimeZones: List<NetgearTimeZone>?)
}

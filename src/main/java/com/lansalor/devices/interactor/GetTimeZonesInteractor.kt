/*
 * Declares one no-argument invoke that returns a non-null list of time zone entries.
 */
package com.lansalor.devices.interactor

import com.lansalor.devices.utils.NetgearTimeZone

interface GetTimeZonesInteractor {
    operator fun invoke(): List<NetgearTimeZone>
}

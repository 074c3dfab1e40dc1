/*
 * Contract for listing the smart devices that belong to a user location, through a call that does
 * not suspend.
 */
package com.lansalor.app.settings.locations.details.ui4.domain.repository

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.locations.domain.model.UserLocation

interface LocationDevicesRepository {
    fun getDevices(input: UserLocation): List<ArloSmartDevice>
}

/*
 * Declares a source exposing a list of all known devices.
 */
package com.lansalor.routines.domain.device.settings

import com.lansalor.routines.domain.device.ArloDevice

interface DevicesProvider {
    val allDevices: List<ArloDevice>
}

/*
 * Routines apply only with locations enabled and a non-null automation capability; missing
 * capabilities yield false.
 */
package com.lansalor.app.routines

import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.devices.ArloSmartDevice

internal fun isRoutinesEnabledForDevice(device: ArloSmartDevice) = UserLocationsStateUtils.isLocationsEnabled() && device.getDeviceCapabilities()?.deviceAutomation != null

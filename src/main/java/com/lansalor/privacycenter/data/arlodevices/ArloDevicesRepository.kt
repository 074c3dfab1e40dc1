/*
 * Defines the device operations callers use to remove or reset devices and their libraries, one
 * device or all, each returning whether it succeeded.
 */
package com.lansalor.privacycenter.data.arlodevices

import com.lansalor.privacycenter.domain.model.ArloDevice

interface ArloDevicesRepository {
  suspend fun removeDevice(arloDevice: ArloDevice): Boolean
  suspend fun resetDevice(
    arloDevice: ArloDevice,
    clearLibrary: Boolean
  ): Boolean
  suspend fun resetLibrary(arloDevice: ArloDevice): Boolean
  suspend fun resetAllDevices(clearLibrary: Boolean): Boolean
  suspend fun resetLibraryForAllDevices(): Boolean
}

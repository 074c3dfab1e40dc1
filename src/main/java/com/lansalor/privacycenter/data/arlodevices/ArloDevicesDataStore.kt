/*
 * Declares suspend operations that remove or reset one device or all devices and clear their
 * libraries, each reporting success only as a Boolean.
 */
package com.lansalor.privacycenter.data.arlodevices

import com.lansalor.privacycenter.domain.model.ArloDevice

interface ArloDevicesDataStore {
  suspend fun removeDevice(arloDevice: ArloDevice): Boolean
  suspend fun resetDevice(
    arloDevice: ArloDevice,
    clearLibrary: Boolean
  ): Boolean
  suspend fun resetLibrary(arloDevice: ArloDevice): Boolean
  suspend fun resetAllDevices(clearLibrary: Boolean): Boolean
  suspend fun resetLibraryForAllDevices(): Boolean
}

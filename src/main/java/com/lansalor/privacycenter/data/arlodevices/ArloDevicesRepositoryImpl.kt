/*
 * Fulfills the repository by passing every call unchanged to the injected ArloDevicesDataStore and
 * returning its Boolean. It adds no caching, retries or catching, so any exception thrown by the
 * data store reaches the caller.
 */
package com.lansalor.privacycenter.data.arlodevices

import com.lansalor.privacycenter.domain.model.ArloDevice

class ArloDevicesRepositoryImpl(
  private val arloDevicesDataStore: ArloDevicesDataStore,
) : ArloDevicesRepository {

  override suspend fun removeDevice(arloDevice: ArloDevice): Boolean {
    return arloDevicesDataStore.removeDevice(arloDevice)
  }

  override suspend fun resetDevice(
    arloDevice: ArloDevice,
    clearLibrary: Boolean
  ): Boolean {
    return arloDevicesDataStore.resetDevice(arloDevice, clearLibrary)
  }

  override suspend fun resetLibrary(arloDevice: ArloDevice): Boolean {
    return arloDevicesDataStore.resetLibrary(arloDevice)
  }

  override suspend fun resetAllDevices(clearLibrary: Boolean): Boolean {
    // clearLibrary passes through as given, and the store resets every device, not a single one.
    return arloDevicesDataStore.resetAllDevices(clearLibrary)
  }

  override suspend fun resetLibraryForAllDevices(): Boolean {
    return arloDevicesDataStore.resetLibraryForAllDevices()
  }

}

/*
 * Implements the data store by sending each request through PrivacyCenterApi and returning the
 * response's success flag. Per-device calls identify the device by its uniqueId. Resetting all
 * devices reuses the single-device reset endpoint with a null id.
 */
package com.lansalor.privacycenter.data.arlodevices

import com.lansalor.privacycenter.domain.model.ArloDevice
import com.lansalor.privacycenter.domain.network.PrivacyCenterApi
import com.lansalor.privacycenter.domain.network.RemoveDeviceBody

class ArloDevicesDataStoreImpl(
  private val privacyCenterApi: PrivacyCenterApi,
) : ArloDevicesDataStore {

  override suspend fun removeDevice(arloDevice: ArloDevice): Boolean {
    // The second body field falls back to deviceId when parentId is null, so a device without a
    // parent sends its own id.
    return privacyCenterApi.removeDevice(
      RemoveDeviceBody(
        arloDevice.uniqueId,
        arloDevice.parentId ?: arloDevice.deviceId
      )
    ).success
  }

  override suspend fun resetDevice(
    arloDevice: ArloDevice,
    clearLibrary: Boolean
  ): Boolean {
    return privacyCenterApi.resetDevice(
      arloDevice.uniqueId,
      clearLibrary
    ).success
  }

  override suspend fun resetLibrary(arloDevice: ArloDevice): Boolean {
    return privacyCenterApi.resetLibrary(arloDevice.uniqueId).success
  }

  override suspend fun resetAllDevices(clearLibrary: Boolean): Boolean {
    return privacyCenterApi.resetDevice(null, clearLibrary).success
  }

  override suspend fun resetLibraryForAllDevices(): Boolean {
    return privacyCenterApi.resetLibraryForALlDevices().success
  }

}

/*
 * Lists the bridges available for light setup. When the locations feature is on, the list is
 * narrowed to bridges whose unique ID appears among the location's gateway devices.
 */
package com.lansalor.app.setup.flow

import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.bridge.BridgeInfo
import com.lansalor.locations.domain.model.UserLocation

class GetBridgesConnectedToUserLocationInteractor(
  private val location: UserLocation?,
  private val deviceUtils: DeviceUtils,
  private val isLocationsFeatureEnabled: Boolean,
) {

  operator fun invoke(): List<BridgeInfo> =
    if (isLocationsFeatureEnabled) {
      getUserLocationBridges()
    } else {
      getAllBridges()
    }

  private fun getAllBridges(): List<BridgeInfo> = deviceUtils.bridgesForLightSetup.toList()

  /**
   * With a null location or null gatewayDevices, the comparison with true fails, so the result is
   * an empty list, not all bridges.
   */
  private fun getUserLocationBridges(): List<BridgeInfo> = deviceUtils.bridgesForLightSetup
      .filter { location?.gatewayDevices?.contains(it.uniqueId) == true }
      .toList()
}

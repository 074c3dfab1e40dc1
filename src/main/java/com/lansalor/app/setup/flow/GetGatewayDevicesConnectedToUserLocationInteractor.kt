package com.lansalor.app.setup.flow

import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.locations.domain.model.UserLocation

class GetGatewayDevicesConnectedToUserLocationInteractor(
  private val location: UserLocation?,
  private val deviceUtils: DeviceUtils,
  private val matchingModelIds: Set<String>,
  private val isLocationsFeatureEnabled: Boolean,
) {

  /**
   * Owned, provisioned gateways whose capabilities list at least one of the matching model ids;
   * missing capabilities exclude the gateway. With the feature on, only gateways whose uniqueId
   * appears in the location's gateway devices are kept, so a null location yields an empty list.
   */
  operator fun invoke(): List<BaseStation> =
    if (isLocationsFeatureEnabled) {
      getSupportingGateways().filter { location?.gatewayDevices?.contains(it.uniqueId) == true }
    } else {
      getSupportingGateways()
    }

  private fun getSupportingGateways(): List<BaseStation> = deviceUtils.gatewayDevices
    .filter { it.getDeviceCapabilities()?.supportedDevices?.hasAtLeastOneModelIdFrom(matchingModelIds) == true }
    .toList()
}

/*
 * Returns provisioned security hubs, either for one location's gateway devices or across all owned
 * devices. Unlike the bridge lookup, a null location falls back to every owned hub instead of
 * giving an empty list.
 */
package com.lansalor.app.setup.flow

import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.locations.domain.model.UserLocation

class GetSecurityHubsConnectedToUserLocationInteractor(
  private val location: UserLocation?,
  private val deviceUtils: DeviceUtils,
  private val isLocationsFeatureEnabled: Boolean,
) {

  operator fun invoke(): List<SecurityHub> {
    // The feature flag alone is not enough; a location is also required, otherwise every owned hub
    // is considered.
    return if (isLocationsFeatureEnabled && location != null) {
      getUserLocationSecurityHubs(location)
    } else {
      getAllSecurityHubs()
    }
  }

  private fun getAllSecurityHubs() =
    deviceUtils
      .getOwnedDevices(SecurityHub::class.java)
      .filter { it.state == DEVICE_STATE.provisioned }
      .toList()

  /**
   * Gateway IDs that do not resolve to a security hub are dropped by mapNotNull, and the result
   * follows the order of gatewayDevices.
   */
  private fun getUserLocationSecurityHubs(userLocation: UserLocation): List<SecurityHub> =
    userLocation
      .gatewayDevices
      .mapNotNull { deviceUtils.getDeviceByUniqueId(it, SecurityHub::class.java) }
      .filter { it.state == DEVICE_STATE.provisioned }
}

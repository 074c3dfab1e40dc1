/*
 * Pairs a base location with a gateway state computed once at construction.
 */
package com.lansalor.app.modes.model

import com.lansalor.devices.modes.BaseLocation

class GatewayItem(var baseLocation: BaseLocation) {

    val gatewayState: GatewayState = GatewayState.from(baseLocation)
}

/*
 * Outcomes of selecting triggered devices: gateway items with a shared-location flag, no shared
 * access, or no devices.
 */
package com.lansalor.app.modes.select

import com.lansalor.app.modes.model.GatewayItem

sealed class SelectTriggeredDeviceState {
    class HasTriggeredDevices(
        val gatewayItems: List<GatewayItem>,
        val isSharedLocation: Boolean
    ) : SelectTriggeredDeviceState()

    object NoAccessToSharedDevices : SelectTriggeredDeviceState()

    object NoDevices : SelectTriggeredDeviceState()
}

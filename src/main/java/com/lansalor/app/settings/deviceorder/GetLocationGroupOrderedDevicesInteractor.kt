/*
 * Turns a location group's saved device order into the matching provisioned, non-gateway devices,
 * listed in ascending position order.
 */
package com.lansalor.app.settings.deviceorder

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.locations.domain.model.UserLocationGroup

internal class GetLocationGroupOrderedDevicesInteractor(
    private val locationGroup: UserLocationGroup,
    private val deviceUtils: DeviceUtils,
) {
    /**
     * The order entries are sorted by their position value. toMap keeps that order, so for {b=2,
     * a=1} the keys come out as a, b. Ids that resolve to no non-gateway device are dropped.
     */
    operator fun invoke(): List<ArloSmartDevice> = locationGroup.deviceOrder.toList()
        .sortedBy {
            it.second
        }
        .toMap()
        .keys.asSequence()
        .mapNotNull { uniqueId ->
            deviceUtils.getNonGatewayDeviceByUniqueId(uniqueId)
        }
        .filter {
            it.state == DEVICE_STATE.provisioned
        }
        .toList()
}

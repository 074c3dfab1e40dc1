/*
 * Turns the base station items of a freshly built gateway repository into ArloDevice entries,
 * keeping only items with both a gateway unique id and a gateway device.
 */
package com.lansalor.app.migration.domain.device

import com.lansalor.app.modes.model.BaseLocationsRepository
import com.lansalor.app.modes.model.GatewayItemsRepository
import com.lansalor.devices.getDeviceIcon
import com.lansalor.migration.domain.device.ArloDevice
import com.lansalor.migration.domain.device.GetArloGatewayDevices

class GetLegacyAutomationsCapableGatewaysInteractor: GetArloGatewayDevices {

    override fun invoke(): List<ArloDevice> =
        GatewayItemsRepository(BaseLocationsRepository())
            .getBaseStationItems()
            .filter { it.locationGatewayUniqueId != null && it.gatewayDevice != null }
            .map {
                // hasUpdate is fixed at true for every entry, while online state and icon come
                // from the gateway device, which the filter ensures is present.
                ArloDevice(
                    uniqueId = it.locationGatewayUniqueId!!,
                    name = it.name,
                    modelId = it.locationGatewayModelId,
                    isOnline = it.gatewayDevice?.isOnline ?: false,
                    hasUpdate = true,
                    iconResId = it.gatewayDevice?.let { device ->
                        device.getDeviceIcon()
                    }
                )
            }
}

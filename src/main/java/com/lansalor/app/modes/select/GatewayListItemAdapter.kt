/*
 * Turns the triggered-device state into one flat list of title rows and gateway rows.
 */
package com.lansalor.app.modes.select

import android.content.res.Resources
import com.lansalor.app.modes.model.GatewayItem
import com.lansalor.app.modes.model.GatewayListItem
import com.lansalor.app.modes.model.GatewayListItemObject
import com.lansalor.app.modes.model.GatewayListTitleObject
import com.lansalor.base.function.Adapter
import com.lansalor.commonresources.R as CR

/**
 * Lists the owned gateways, then the shared ones, each section under its title. A section with no
 * gateways gets no title either.
 */
class GatewayListItemAdapter(
    private val resources: Resources
) : Adapter<SelectTriggeredDeviceState.HasTriggeredDevices, List<GatewayListItem>> {

    /**
     * The sections filter on role. A gateway whose location has the owner role goes in the first
     * section and one with the admin role goes in the second. A gateway with neither role appears
     * nowhere, and one with both appears twice. For example, two owned gateways and no shared ones
     * give a title followed by two gateway rows.
     */
    override fun convert(input: SelectTriggeredDeviceState.HasTriggeredDevices): List<GatewayListItem> =
        createDeviceItemsSection(
            input.gatewayItems.filter { it.baseLocation.isOwnerRole },
            resources.getString(CR.string.system_settings_left_pane_title_my_devices)
        ) + createDeviceItemsSection(
            input.gatewayItems.filter { it.baseLocation.isAdminRole },
            resources.getString(CR.string.settings_label_shared_devices)
        )

    private fun createDeviceItemsSection(gatewayItems: List<GatewayItem>, title: String): List<GatewayListItem> =
        if (gatewayItems.isEmpty()) {
            emptyList()
        } else {
            // The title row comes first, followed by one row per gateway in input order.
            listOf(GatewayListTitleObject(title)) + gatewayItems.map { GatewayListItemObject(it) }
        }
}

/*
 * A gateway list row that adds an info line and a row type, so section headers can share the
 * adapter.
 */
package com.lansalor.app.geofencing.mvp.ui.gateway

import com.lansalor.app.geofencing.mvp.data.GeofencingGatewayData
import com.lansalor.devices.ArloSmartDevice

class GeoGatewayListData(
    device : ArloSmartDevice?,
    deviceInGeo: Boolean,
    val info: String = "",
    val itemType: ItemType = ItemType.ITEM
) : GeofencingGatewayData(device, deviceInGeo)

package com.lansalor.app.setup

import com.lansalor.app.setup.ble.BLEUtils
import com.lansalor.devices.setup.enums.ProductType

object SetupUtils {

    /**
     * Products that the phone finds on its own local network (a base station on the router, the
     * routers themselves) need the phone on that Wi-Fi. Every other product is handed its network
     * by the app (QR code, Bluetooth or its own access point), so the phone may be on any network.
     * An unknown product counts as needing the phone's Wi-Fi.
     */
    @JvmStatic
    fun canDeviceOnboardWithDifferentNetwork(productType: ProductType?): Boolean =
        productType != null && productType !in LOCAL_NETWORK_PRODUCTS

    @JvmStatic
    fun isBLEOn(): Boolean = BLEUtils.isBLEOn()

    private val LOCAL_NETWORK_PRODUCTS = setOf(
        ProductType.basestation,
        ProductType.routerM1,
        ProductType.routerOrbi
    )
}

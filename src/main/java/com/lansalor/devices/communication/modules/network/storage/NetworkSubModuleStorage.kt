/*
 * Keeps at most one submodule of each network type for a device, created on demand through
 * NetworkSubModuleFactory.
 */
package com.lansalor.devices.communication.modules.network.storage

import com.lansalor.devices.communication.modules.network.BaseNetworkSubModule
import com.lansalor.devices.communication.modules.network.model.NetworkDeviceAttributes
import com.lansalor.app.communication.modules.network.properties.NetworkType
import com.lansalor.devices.communication.modules.network.submodule.ArloRFModule
import com.lansalor.devices.communication.modules.network.submodule.EthernetModule
import com.lansalor.devices.communication.modules.network.submodule.LteModule
import com.lansalor.app.communication.modules.network.submodule.WifiModule

class NetworkSubModuleStorage(
    private val networkDeviceAttribute: NetworkDeviceAttributes,
) {
    /**
     * Built on first read and then reused. The factory returns a WifiModule for Wifi, so the cast
     * succeeds.
     */
    val wifiModule: WifiModule? by lazy {
        NetworkSubModuleFactory(networkDeviceAttribute, NetworkType.Wifi).create() as? WifiModule
    }

    val lteModule: LteModule? by lazy {
        NetworkSubModuleFactory(
            networkDeviceAttribute,
            NetworkType.Lte,
        ).create() as? LteModule
    }

    val ethernetModule: EthernetModule? by lazy {
        NetworkSubModuleFactory(
            networkDeviceAttribute,
            NetworkType.Ethernet,
        ).create() as? EthernetModule
    }


    val rfModule: ArloRFModule? by lazy {
        NetworkSubModuleFactory(
            networkDeviceAttribute,
            NetworkType.ArloRF,
        ).create() as? ArloRFModule
    }

    /**
     * Reads all four properties, so calling this creates every submodule whether or not it was
     * needed. The set is rebuilt on each call but holds the same cached instances.
     */
    fun getNetworkSubModules(): Set<BaseNetworkSubModule?> =
        setOf(wifiModule, lteModule, ethernetModule, rfModule)

}

/*
 * Holds one lazily built Wi-Fi, LTE and Ethernet sub-module per instance, each created through
 * NetworkSubModuleFactory on first access and reused afterwards.
 */
package com.lansalor.app.communication.modules.network.storage

import com.lansalor.app.communication.modules.network.BaseNetworkSubModule
import com.lansalor.devices.communication.modules.network.model.NetworkDeviceAttributes
import com.lansalor.app.communication.modules.network.properties.NetworkType
import com.lansalor.app.communication.modules.network.submodule.EthernetModule
import com.lansalor.app.communication.modules.network.submodule.LteModule
import com.lansalor.app.communication.modules.network.submodule.WifiModule

class NetworkSubModuleStorage(private val networkDeviceAttribute: NetworkDeviceAttributes) {
    /**
     * The as? cast gives the nullable type; because the factory returns a WifiModule for
     * NetworkType.Wifi, the cast succeeds and the value is not null.
     */
    val wifiModule: WifiModule? by lazy {
        NetworkSubModuleFactory(networkDeviceAttribute, NetworkType.Wifi).create() as? WifiModule
    }
    val lteModule: LteModule? by lazy {
        NetworkSubModuleFactory(networkDeviceAttribute, NetworkType.Lte).create() as? LteModule
    }
    val ethernetModule: EthernetModule? by lazy {
        NetworkSubModuleFactory(networkDeviceAttribute, NetworkType.Ethernet).create() as? EthernetModule
    }

    /**
     * The getter builds a new set on each read and forces all three lazy modules into existence.
     * setOf drops duplicates, so the set holds at most three entries.
     */
    val networkSubModules: Set<BaseNetworkSubModule?>
        get() = setOf(wifiModule, lteModule, ethernetModule)
}

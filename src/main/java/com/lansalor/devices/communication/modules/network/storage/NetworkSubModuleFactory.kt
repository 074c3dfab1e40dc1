/*
 * Creates a fresh network submodule for the given NetworkType. NetworkSubModuleStorage calls it
 * once per type.
 */
package com.lansalor.devices.communication.modules.network.storage

import com.lansalor.base.creation.Factory
import com.lansalor.devices.communication.modules.network.BaseNetworkSubModule
import com.lansalor.devices.communication.modules.network.model.NetworkDeviceAttributes
import com.lansalor.app.communication.modules.network.properties.NetworkType
import com.lansalor.devices.communication.modules.network.submodule.ArloRFModule
import com.lansalor.devices.communication.modules.network.submodule.EthernetModule
import com.lansalor.devices.communication.modules.network.submodule.LteModule
import com.lansalor.app.communication.modules.network.submodule.WifiModule

class NetworkSubModuleFactory(
    val networkDeviceAttribute: NetworkDeviceAttributes,
    val networkType: NetworkType
) : Factory<BaseNetworkSubModule> {

    /**
     * The when covers every NetworkType without an else, so a new type breaks the build until it
     * is mapped here. Each call returns a new instance.
     */
    override fun create(): BaseNetworkSubModule = when (networkType) {
        NetworkType.Wifi -> WifiModule()
        NetworkType.Lte -> LteModule()
        NetworkType.Ethernet -> EthernetModule()
        NetworkType.ArloRF -> ArloRFModule()
    }
}

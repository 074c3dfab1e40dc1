/*
 * Builds a fresh Wi-Fi, LTE or Ethernet sub-module for the requested NetworkType.
 */
package com.lansalor.app.communication.modules.network.storage

import com.lansalor.app.communication.modules.network.BaseNetworkSubModule
import com.lansalor.devices.communication.modules.network.model.NetworkDeviceAttributes
import com.lansalor.app.communication.modules.network.properties.NetworkType
import com.lansalor.app.communication.modules.network.submodule.EthernetModule
import com.lansalor.app.communication.modules.network.submodule.LteModule
import com.lansalor.app.communication.modules.network.submodule.WifiModule
import com.lansalor.base.creation.Factory

class NetworkSubModuleFactory(
    val networkDeviceAttribute: NetworkDeviceAttributes,
    val networkType: NetworkType
) : Factory<BaseNetworkSubModule> {
    /**
     * Every call constructs a new instance with no arguments, so callers that want one shared
     * module per type must cache the result, as NetworkSubModuleStorage does with lazy properties.
     */
    override fun create(): BaseNetworkSubModule {
        return when (networkType) {
            NetworkType.Lte -> LteModule()
            NetworkType.Wifi -> WifiModule()
            NetworkType.Ethernet -> EthernetModule()
        }
    }

}

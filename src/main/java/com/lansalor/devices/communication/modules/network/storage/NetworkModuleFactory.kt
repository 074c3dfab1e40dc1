/*
 * Decides whether a device gets a NetworkModule. create builds one from the device attributes and
 * type mapper only when the model id is on a fixed list, and returns null otherwise.
 */
package com.lansalor.devices.communication.modules.network.storage

import com.lansalor.base.creation.Factory
import com.lansalor.devices.communication.modules.network.BaseNetworkModule
import com.lansalor.devices.communication.modules.network.NetworkModule
import com.lansalor.devices.communication.modules.network.model.NetworkDeviceAttributes
import com.lansalor.devices.communication.modules.network.properties.NetworkTypeMapper

class NetworkModuleFactory(
    private val networkDeviceAttribute: NetworkDeviceAttributes,
    private val networkTypeMapper: NetworkTypeMapper,
) : Factory<BaseNetworkModule?> {

    override fun create(): BaseNetworkModule? {
        return if (isWhiteListedModelId()) NetworkModule(
            networkDeviceAttribute,
            networkTypeMapper
        ) else null
    }

    private fun isWhiteListedModelId(): Boolean {
        // Uses exact string equality, so a differently cased id such as "sh1001" gives null.
        return networkDeviceAttribute.modelId == "SH1001" || networkDeviceAttribute.modelId == "SLB1001" || networkDeviceAttribute.modelId == "KB1001"
    }
}

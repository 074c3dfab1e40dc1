/*
 * Builds a NetworkModule only for a single allow-listed model ID and returns null for every other
 * device.
 */
package com.lansalor.app.communication.modules.network.storage

import com.lansalor.app.communication.modules.network.BaseNetworkModule
import com.lansalor.app.communication.modules.network.NetworkModule
import com.lansalor.devices.communication.modules.network.model.NetworkDeviceAttributes
import com.lansalor.base.creation.Factory

internal class NetworkModuleFactory(
    val networkDeviceAttribute: NetworkDeviceAttributes
): Factory<BaseNetworkModule?> {

    override fun create(): BaseNetworkModule? {
        return if (isWhiteListedModelId()) NetworkModule(networkDeviceAttribute) else null
    }

    /**
     * The comparison is exact and case-sensitive; a null or differently cased modelId yields
     * false, so create returns null.
     */
    private fun isWhiteListedModelId() = networkDeviceAttribute.modelId == "SH1001"
}

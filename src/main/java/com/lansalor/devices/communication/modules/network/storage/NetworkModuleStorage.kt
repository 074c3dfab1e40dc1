/*
 * Holds a device's network module and reports its connection state. The module is built once
 * through NetworkModuleFactory from the device's connectivity capabilities and model id.
 */
package com.lansalor.devices.communication.modules.network.storage

import com.lansalor.devices.communication.modules.network.NetworkConnectionStateful
import com.lansalor.devices.communication.modules.network.NetworkModule
import com.lansalor.devices.communication.modules.network.model.NetworkConnectionState
import com.lansalor.devices.communication.modules.network.model.NetworkDeviceAttributes
import com.lansalor.devices.communication.modules.network.properties.NetworkTypeMapper
import com.lansalor.devices.module.BaseArloDeviceModule

class NetworkModuleStorage(
    private val baseArloDeviceModule: BaseArloDeviceModule,
    private val networkTypeMapper: NetworkTypeMapper
) : NetworkConnectionStateful {

    /**
     * Lazy also caches a null result, so a device with an unlisted model id never gets a module
     * later. The as? cast also gives null if the factory returns another BaseNetworkModule type.
     */
    val networkModule: NetworkModule? by lazy {
        NetworkModuleFactory(
            NetworkDeviceAttributes(
                baseArloDeviceModule.getDeviceCapabilities()?.connectivity,
                baseArloDeviceModule.modelId
            ), networkTypeMapper
        ).create() as? NetworkModule
    }

    /**
     * Falls back to Unknown whenever no module exists.
     */
    override val activeNetworkConnectionState: NetworkConnectionState
        get() = networkModule?.activeNetworkConnectionState ?: NetworkConnectionState.Unknown

}

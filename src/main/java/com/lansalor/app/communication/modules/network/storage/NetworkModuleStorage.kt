/*
 * Lazily creates and caches a device's NetworkModule and exposes its active connection state,
 * which defaults to Unknown when the device has no module.
 */
package com.lansalor.app.communication.modules.network.storage

import com.lansalor.app.communication.modules.network.NetworkConnectionStateful
import com.lansalor.app.communication.modules.network.NetworkModule
import com.lansalor.devices.communication.modules.network.model.NetworkConnectionState
import com.lansalor.devices.communication.modules.network.model.NetworkDeviceAttributes
import com.lansalor.devices.module.BaseArloDeviceModule

internal class NetworkModuleStorage(
    private val baseArloDeviceModule: BaseArloDeviceModule
) : NetworkConnectionStateful {

    /**
     * Each read touches networkModule, so the first read also triggers the one-time factory call.
     */
    override val activeNetworkConnectionState: NetworkConnectionState
        get() = networkModule?.activeNetworkConnectionState ?: NetworkConnectionState.Unknown

    /**
     * The capabilities and modelId are read once, at first access, so later changes on
     * baseArloDeviceModule are not seen. By default, lazy is synchronized, so concurrent first
     * reads still build only one module.
     */
    val networkModule: NetworkModule? by lazy {
        NetworkModuleFactory(
            NetworkDeviceAttributes(
                connectivity = baseArloDeviceModule.deviceCapabilities?.connectivity,
                modelId = baseArloDeviceModule.modelId
            )
        ).create() as? NetworkModule
    }
}

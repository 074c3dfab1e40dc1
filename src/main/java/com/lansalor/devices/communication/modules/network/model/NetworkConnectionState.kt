/*
 * Describes a device's current network link as a sealed hierarchy, so a when expression over it
 * must cover Wifi, Lte, Ethernet, ArloRF and Unknown to be exhaustive.
 */
package com.lansalor.devices.communication.modules.network.model

import com.lansalor.devices.communication.modules.network.properties.ConnectionStatus
import com.lansalor.devices.communication.modules.network.properties.DeviceNetworkError
import com.lansalor.devices.settings.connectedto.wifi.multi.WifiBandType
import com.lansalor.devices.setup.flow.IApnFlow

/**
 * States representing a device's network connectivity.
 */
sealed class NetworkConnectionState {

    /**
     * Keeps ssid and ssid5G as separate fields beside wifiBandType; error is non-nullable, so
     * every instance must supply a value even when connected.
     */
    data class Wifi(
        val isOnboarded: Boolean,
        val signalStrength: Int,
        val ssid: String,
        val ssid5G: String,
        val wifiBandType: WifiBandType,
        val connectionStatus: ConnectionStatus,
        val error: DeviceNetworkError
    ) : NetworkConnectionState()

    /**
     * As data classes, two Lte states are equal only when all fifteen fields match, including
     * apnData.
     */
    data class Lte(
        val imei: String,
        val ipAddress: String,
        val isRoaming: Boolean,
        val band: Int,
        val modem: String,
        val signalStrength: Int,
        val iccid: String,
        val connectionStatus: ConnectionStatus,
        val networkName: String,
        val isOnboarded: Boolean,
        val isRadioModeEnabled: Boolean,
        val carrierFw: String,
        val apnData: IApnFlow.ApnData,
        val networkMode: NetworkMode,
        val error: DeviceNetworkError
    ) : NetworkConnectionState()

    data class Ethernet(val isConnected: Boolean) : NetworkConnectionState()

    data class ArloRF(
        val isConnected: Boolean,
        val signalStrength: Int
    ) : NetworkConnectionState()

    /**
     * Fieldless singleton; check it with is or ==, since it holds no data.
     */
    object Unknown : NetworkConnectionState()
}

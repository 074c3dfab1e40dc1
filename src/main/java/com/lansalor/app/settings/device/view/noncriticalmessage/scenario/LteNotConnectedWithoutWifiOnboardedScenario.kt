/*
 * Decides whether a device shows the message for LTE onboarded but not connected, with WiFi not
 * onboarded. isSuitable reads a per-device dismissal flag from the local flag repository, then
 * calls isConnectivitySuitable. That method checks the first LTE entry and the first WiFi entry in
 * the device's connectivities, plus the camera properties' connection state.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.scenario

import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.state.NetworkState

/**
 * Occurs when:
 *
 * - LTE Onboarded: Yes
 * - LTE Signal Level: Any
 * - LTE Connected: No
 * - WiFi Onboarded: No
 */
object LteNotConnectedWithoutWifiOnboardedScenario : CameraSettingsMessageScenario {

    fun isConnectivitySuitable(device: ArloSmartDevice): Boolean {
        val simInfo = device.connectivities
            .filterIsInstance<NetworkState.Lte>()
            .firstOrNull()

        val wifiInfo = device.connectivities
            .filterIsInstance<NetworkState.Wifi>()
            .firstOrNull()

        val modulePropertiesData = (device as? CameraInfo)?.propertiesData
        // Only a CameraInfo supplies propertiesData. For any other device the comparison is
        // against null and gives false, so the scenario cannot match.
        val wifiIsAvailable = modulePropertiesData?.connectionState == IBSNotification.ConnectionState.unavailable

        // A missing WiFi entry yields null, which is not equal to false, so a WiFi entry must
        // exist and report not onboarded.
        return (simInfo?.isOnboarded == true
                && wifiIsAvailable
                && wifiInfo?.isOnboarded == false)
    }

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        // A device without a uniqueId has no stored dismissal and counts as not dismissed.
        val isMessageHiddenBySynchronizedFlag = device.uniqueId?.let { uniqueId ->
            val localDeviceFlagStorageRepository = AppSingleton.getInstance().getModuleProvider()
                .getLocalDeviceFlagStorageModule()
                .localDeviceFlagStorageRepository
            localDeviceFlagStorageRepository.isLteNotConnectedWithoutWifiOnboardedMessageDismissed(uniqueId)
        } ?: false

        val isConnectivitySuitable = isConnectivitySuitable(device)
        return !isMessageHiddenBySynchronizedFlag && isConnectivitySuitable
    }
}

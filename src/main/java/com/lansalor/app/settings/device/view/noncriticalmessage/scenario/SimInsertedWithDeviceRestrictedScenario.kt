/*
 * Shows the SIM-inserted, device-restricted message when the device's LTE link is onboarded but
 * not connected while the device is restricted, unless the user dismissed it for that device.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.scenario

import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.state.NetworkState

/**
 * SIM Inserted & Device Restricted
 */
object SimInsertedWithDeviceRestrictedScenario : CameraSettingsMessageScenario {

    fun isConnectivitySuitable(device: ArloSmartDevice): Boolean {
        // Only the first LTE entry is considered; with none, the result is false.
        val lteState = device.connectivities.filterIsInstance<NetworkState.Lte>().firstOrNull()
        return lteState != null && lteState.isOnboarded && !lteState.isConnected && device.isRestricted
    }

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        val uniqueId = device.uniqueId

        // Dismissal is stored per uniqueId, so a null id counts as not dismissed.
        val isDismissed = if (uniqueId != null) {
            AppSingleton.getInstance().moduleProvider.localDeviceFlagStorageModule
                    .localDeviceFlagStorageRepository
                    .isSimInsertedWithDeviceRestrictedModeDismissed(uniqueId)
        } else {
            false
        }
        val isSuitable = isConnectivitySuitable(device)
        return !isDismissed && isSuitable
    }
}

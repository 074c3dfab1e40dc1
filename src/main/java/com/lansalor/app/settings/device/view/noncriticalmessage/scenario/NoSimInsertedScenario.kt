/*
 * Decides whether a device shows the no-SIM message. isSuitable combines a per-device dismissal
 * flag from the local repository with isConnectivitySuitable. That method looks only at the first
 * LTE entry in the device's connectivities.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.scenario

import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.state.NetworkState

/**
 * Occurs when:
 *
 * - LTE Onboarded: Yes
 * - LTE Error: NoSIM
 */
object NoSimInsertedScenario : CameraSettingsMessageScenario {

    fun isConnectivitySuitable(device: ArloSmartDevice): Boolean {
        val simInfo = device.connectivities
            .filterIsInstance<NetworkState.Lte>()
            .firstOrNull()

        // After the onboarded check, simInfo is smart-cast to non-null. Any error text ending in
        // NoSIM, in any letter case, matches; for example, "LteNoSim" passes.
        return (simInfo?.isOnboarded == true && simInfo.error.endsWith("NoSIM", ignoreCase = true))
    }

    override fun isSuitable(device: ArloSmartDevice): Boolean {

        // No uniqueId means no stored dismissal, so the message stays eligible.
        val isMessageHiddenBySynchronizedFlag = device.uniqueId?.let { uniqueId ->
            val localDeviceFlagStorageRepository = AppSingleton.getInstance().getModuleProvider()
                .getLocalDeviceFlagStorageModule()
                .localDeviceFlagStorageRepository
            localDeviceFlagStorageRepository.isNoSimInsertedMessageDismissed(uniqueId)
        } ?: false

        val isConnectivitySuitable = isConnectivitySuitable(device)
        return !isMessageHiddenBySynchronizedFlag && isConnectivitySuitable
    }
}

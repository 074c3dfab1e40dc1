/*
 * Adapts the shared connected-to-WiFi settings screen to Kingfisher cameras by reading the SSID
 * from the camera's WiFi state, deciding whether a WiFi radio switch is shown, and sending switch
 * changes to the device. Each switch change runs in the presenter scope, with a loading indicator
 * started before the device call and stopped after it.
 */
package com.lansalor.app.settings.connectedto.wifi.single

import com.lansalor.app.setup.interactor.SetDeviceRadioInteractor
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.device.api.RadioType
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType

import kotlinx.coroutines.launch

/**
 * This presenter shows details about connected to WiFi for Kingfisher device
 */
class SettingsKingfisherConnectedToPresenter(deviceSupport: DeviceSupport, device: CameraInfo) : SettingsConnectedToWiFiPresenter<CameraInfo>(deviceSupport, device) {
    override fun getDeviceNetworkSsid(): String {
        // Empty when the camera has no WiFi state or no SSID.
        return device.wifiState?.ssid ?: ""
    }

    override fun onViewVisible() {
        // The radio-mode switch appears only when an LTE state exists, is onboarded and has radio
        // mode enabled; a null lteState hides it.
        val showWifiRadioMode = device.lteState?.isOnboarded == true && device.lteState?.isRadioModeEnabled == true
        view?.setNetworkData(
            getDeviceNetworkSsid(), showWifiRadioMode, device.parentBasestation.wifiData?.isRadioModeEnabled
        )
        checkForSmartHubOrBaseStation(showWifiRadioMode, device.parentBasestation.wifiData?.isRadioModeEnabled)
    }

    override fun onNetworkChangeEvent() {
        router.toChangeNetworkFlow(device.uniqueId, ProductType.kingfisher)
    }

    fun onWifiEnabledClicked(setWifiEnabled: Boolean) {
        presenterScope.launch {
            view?.startLoading()
            try {
                // On a DeviceMessengerException the switch is flipped back to the value it had
                // before the tap.
                SetDeviceRadioInteractor(RadioType.WIFI, setWifiEnabled, device)()
            } catch (e: DeviceMessengerException) {
                // revert the switch to its previous state
                view?.setWifiEnabledStatus(!setWifiEnabled)
            }
            // Reached after success and after a caught DeviceMessengerException.
            view?.stopLoading()
        }
    }
}

/*
 * The presenter that forDevice uses for GoV2 cameras. It extends the connected-to screen with a
 * Wi-Fi toggle that appears only when LTE radio mode is available. The toggle reflects the parent
 * base station's Wi-Fi radio state, and tapping it runs SetDeviceRadioInteractor in
 * presenterScope.
 */
package com.lansalor.app.settings.connectedto.wifi

import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.device.api.RadioType
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.app.setup.interactor.SetDeviceRadioInteractor

import kotlinx.coroutines.launch

class SettingsKingfisherConnectedToPresenter(
        deviceSupport: DeviceSupport,
        device: CameraInfo) :
    SettingsConnectedToWiFiPresenter<CameraInfo>(deviceSupport, device) {

    /**
     * An empty string when there is no Wi-Fi state or no SSID.
     */
    override fun getDeviceNetworkSsid() = device.wifiState?.ssid ?: ""

    override fun onViewVisible() {
        // Both flags must be exactly true; a null lteState gives false and hides the toggle.
        val isLteRadioModeAvailable = device.lteState?.isOnboarded == true &&
                                      device.lteState?.isRadioModeEnabled == true
        view?.setNetworkData(
            ssid = getDeviceNetworkSsid(),
            showNetworkToggle = isLteRadioModeAvailable,
            isWifiEnabled = device.parentBasestation.wifiData?.isRadioModeEnabled)

        checkForSmartHubOrBaseStation(
            isLteRadioModeAvailable, device.parentBasestation.wifiData?.isRadioModeEnabled
        )
    }

    override fun onNetworkChangeEvent() {
        router.toChangeNetworkFlow(device.uniqueId, ProductType.kingfisher)
    }

    /**
     * On DeviceMessengerException the view's switch is set back to its previous value; loading
     * stops after success or after that failure.
     */
    fun onWifiEnabledClicked(setWifiEnabled: Boolean) {
        presenterScope.launch {
            view?.startLoading()
            try {
                SetDeviceRadioInteractor(RadioType.WIFI, setWifiEnabled, device)()
            } catch (exception: DeviceMessengerException) {
                view?.setWifiEnabledStatus(!setWifiEnabled)
            }
            view?.stopLoading()
        }
    }
}

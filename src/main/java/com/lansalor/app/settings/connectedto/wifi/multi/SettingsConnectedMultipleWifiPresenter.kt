/*
 * Drives the multiple Wi-Fi screen from the camera object. On bind it makes the router and
 * registers itself as the view's action listener. Each time the view becomes visible it pushes the
 * camera's Wi-Fi state and preferred band. Selecting a band sends it to the camera in the
 * presenter scope, with loading shown around the call.
 */
package com.lansalor.app.settings.connectedto.wifi.multi

import com.lansalor.app.settings.connectedto.SettingsCameraConnectedToRouter
import com.lansalor.app.setup.camera.pro5.wifi5g.interactor.SetWifiPreferModeInteractor
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.settings.connectedto.wifi.multi.PrimaryNetworkState
import kotlinx.coroutines.launch

class SettingsConnectedMultipleWifiPresenter(
    private val device: CameraInfo
) : SettingsConnectedMultipleWifiContract.Presenter(), SettingsConnectedMultipleWifiContract.ActionListener {

    /**
     * Set in bind, so the set-up action must not run before it.
     */
    private lateinit var router: SettingsCameraConnectedToRouter

    override fun bind(view: SettingsConnectedMultipleWifiContract.View) {
        super.bind(view)
        // Made here because the navigator comes from the view.
        router = SettingsCameraConnectedToRouter(view.navigator, device)
        view.setActionListener(this)
    }

    override fun onViewVisible() {
        super.onViewVisible()
        showWifiState()
    }

    /**
     * The camera's stored choice changes only after the camera accepted the new one; on failure
     * the view shows the stored choice again.
     */
    override fun onPrimaryNetworkSelected(primaryNetworkState: PrimaryNetworkState) {
        view?.startLoading()
        presenterScope.launch {
            kotlin.runCatching {
                // An exception thrown by the call becomes a failure result instead of leaving the
                // coroutine.
                SetWifiPreferModeInteractor(device, primaryNetworkState).invoke()
            }.onSuccess {
                // Stored on the device so the next showWifiState marks the new band.
                device.propertiesData.primaryNetworkState = primaryNetworkState
                view?.stopLoading()
                showWifiState()
            }.onFailure {
                view?.stopLoading()
                showWifiState()
                view?.displayError(null)
            }
        }
    }

    override fun onSetUpWifiNetwork() {
        router.toMultiModeWifiSetup()
    }

    private fun showWifiState() {
        view?.setWifiState(device.wifiState, device.propertiesData.primaryNetworkState)
    }
}

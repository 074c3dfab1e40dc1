package com.lansalor.app.settings.connectedto.wifi.multi

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.devices.settings.connectedto.wifi.multi.PrimaryNetworkState
import com.lansalor.devices.state.NetworkState

/**
 * Contract for the screen of a camera that can join a 2.4 GHz and a 5 GHz Wi-Fi network. The
 * presenter also acts as the ActionListener and hands itself to the view on bind.
 */
interface SettingsConnectedMultipleWifiContract {
    interface ActionListener {
        fun onPrimaryNetworkSelected(primaryNetworkState: PrimaryNetworkState)
        fun onSetUpWifiNetwork()
    }

    interface View : SettingsView {
        fun setActionListener(listener: ActionListener)

        /**
         * Either value is null when the camera has not reported it.
         */
        fun setWifiState(wifiState: NetworkState.Wifi?, primaryNetworkState: PrimaryNetworkState?)
    }

    abstract class Presenter : SettingsPresenter<View>()
}

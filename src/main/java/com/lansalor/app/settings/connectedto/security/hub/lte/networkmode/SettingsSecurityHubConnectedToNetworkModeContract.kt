/*
 * Declares the two-way contract for the LTE network-mode screen. The view draws a given
 * NetworkMode as the selected one. The presenter receives the mode the user picks.
 */
package com.lansalor.app.settings.connectedto.security.hub.lte.networkmode

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.devices.communication.modules.network.model.NetworkMode

interface SettingsSecurityHubConnectedToNetworkModeContract {

    interface View : SettingsView {
        fun setNetworkMode(networkMode: NetworkMode)
    }

    abstract class Presenter : SettingsPresenter<View>() {

        abstract fun onNetworkModeAction(networkMode: NetworkMode)

    }

}

/*
 * Ties together the Wifi settings page: the view shows the network name and exposes a router, and
 * the presenter asks that router to open the network change flow.
 */
package com.lansalor.app.settings.connectedto.security.hub.wifi

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsView

interface SettingsSecurityHubConnectedToWifiContract {
    interface View : SettingsView {

        val router: Router

        fun setNetworkName(networkName: String)
    }

    abstract class Presenter : SettingsPresenter<View>() {

        abstract fun onChangeNetworkAction()

    }

    interface Router {

        fun toNetworkChangeFlow(uniqueId: String)

    }
}

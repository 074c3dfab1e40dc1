/*
 * Defines the three roles for the screen that lists how a security hub is connected. The presenter
 * reacts to three user actions. The view receives either the connection states or an offline
 * signal. The router navigates using the hub's unique id or an article URL.
 */
package com.lansalor.app.settings.connectedto.security.hub.main

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.app.settings.connectedto.security.hub.state.SecurityHubConnectedToState

interface SettingsSecurityHubConnectedToContract {

    abstract class Presenter : SettingsPresenter<View>() {

        abstract fun onWifiAction()

        abstract fun onLteAction()

        abstract fun onFindOutMoreAction()

    }

    interface View : SettingsView {

        fun setSecurityHubNetworkStates(hubStates: List<SecurityHubConnectedToState>)

        fun isDeviceOnline(isOnline: Boolean)

        /**
         * Returns a nullable router. Presenter callers chain safe calls, so navigation is silently
         * skipped when this returns null.
         */
        fun getRouter(): Router?

    }

    interface Router {

        fun toWifiNetworkSettings(uniqueId: String)

        fun toLteNetworkSettings(uniqueId: String)

        fun toFindOutMoreKbArticle(kbArticle: String)

    }

}

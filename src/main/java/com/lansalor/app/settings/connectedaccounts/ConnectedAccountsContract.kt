/*
 * Defines the contract for the connected-accounts screen. The presenter pushes account states into
 * the View, and the View reports taps through an OnActionListener that the presenter registers.
 * The Router carries out navigation and the Alexa connect flow.
 */
package com.lansalor.app.settings.connectedaccounts

import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsView

interface ConnectedAccountsContract {
    interface View : SettingsView {
        fun setConnectedAccounts(accounts: List<ConnectedAccountPresenseState>)
        fun setActionListener(actionListener: OnActionListener)
    }

    interface OnActionListener {
        fun onAccountClicked(account: ConnectedAccountPresenseState)
        fun onPrivacySettingsClicked()
    }

    abstract class Router(navigator: SettingsRouter.Navigator) : SettingsRouter(navigator) {
        abstract fun navigateToPrivacySettings()
        abstract fun startAlexaConnectFlow(callback: () -> Unit)
    }

    abstract class Presenter : SettingsPresenter<View>()
}

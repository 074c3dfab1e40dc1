package com.lansalor.app.settings.connectedto.security.hub.lte.apn

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.app.settings.connectedto.security.hub.SettingsSecurityHubConnectedToItemChecker
import com.lansalor.devices.communication.modules.network.model.NetworkConnectionState

/**
 * Contract for SettingsSecurityHubConnectedToApn
 */
interface SettingsSecurityHubConnectedToApnContract {
    /**
     * The change flow needs the hub's unique ID, so the caller must resolve a non-null ID before
     * routing.
     */
    interface Router {
        /**
         * Routes to the change APN flow
         *
         * @param uniqueId String The unique device ID for the security hub for the requested
         * APN flow.
         */
        fun toChangeApnFlow(uniqueId: String)
    }

    /**
     * Unlike the LTE screen's view, this view receives no data plan, only the network state and
     * item checker.
     */
    interface View : SettingsView {
        /**
         * Nullable, so routing is skipped while no router is attached.
         */
        val router: Router?

        /**
         * Updates the view with the new values based on [networkState]
         *
         * @param networkState [NetworkConnectionState.Lte] the new network state that holds relevant values
         * @param itemChecker [SettingsSecurityHubConnectedToItemChecker] that holds boolean values whether to enable or disable
         * the corresponding items and buttons
         */
        fun setLteNetworkConnectionState(
            networkState: NetworkConnectionState.Lte,
            itemChecker: SettingsSecurityHubConnectedToItemChecker)
    }

    /**
     * The view forwards user actions through these callbacks. The presenter decides what each one
     * does.
     */
    abstract class Presenter : SettingsPresenter<View>() {
        abstract fun onAuthTypeAction()

        abstract fun onChangeApnAction()

        abstract fun onRevertDefaultSettingsAction()
    }
}

package com.lansalor.app.settings.connectedto.security.hub.lte

import com.lansalor.app.arlosmart.security.LteDataPlan
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.app.settings.connectedto.security.hub.SettingsSecurityHubConnectedToItemChecker
import com.lansalor.devices.communication.modules.network.model.NetworkConnectionState

/**
 * Contract for SettingsSecurityHubConnectedToLte
 */
class SettingsSecurityHubConnectedtoLteContract {
    /**
     * Both routes need the hub's unique ID, so callers must have a non-null ID first.
     */
    interface Router {
        /**
         * Routes to the "edit APN" flow
         *
         * @param uniqueId String The unique device ID for the security hub for the requested
         * APN flow.
         */
        fun toAPNSettings(uniqueId: String)

        /**
         * Routes to the change network mode screen
         *
         * @param uniqueId String The unique device ID for the security hub for the requested
         * network mode flow.
         */
        fun toNetworkModeSettings(uniqueId: String)
    }

    /**
     * The presenter pushes state here. It also drives the loading and error display inherited from
     * SettingsView.
     */
    interface View : SettingsView {
        /**
         * Nullable, so navigation requests are dropped while no router is attached.
         */
        val router: Router?

        /**
         * Updates the view with the new values based on [networkState]
         *
         * @param networkState [NetworkConnectionState.Lte] the new network state that holds relevant values
         * @param itemChecker [SettingsSecurityHubConnectedToItemChecker] that holds boolean values whether to enable or disable
         * the corresponding items and buttons
         * @param lteDataPlan [LteDataPlan] holds data plan information if any
         */
        fun setLteNetworkConnectionState(
            networkState: NetworkConnectionState.Lte,
            itemChecker: SettingsSecurityHubConnectedToItemChecker,
            lteDataPlan: LteDataPlan?)
    }

    /**
     * The view forwards user actions through these callbacks. The presenter turns them into hub
     * requests or navigation.
     */
    abstract class Presenter : SettingsPresenter<View>() {
        /**
         * isRoaming is the roaming value to request from the hub, not the current state.
         */
        abstract fun onRoamingAction(isRoaming: Boolean)

        abstract fun onApnSettingsAction()

        abstract fun onNetworkModeAction()
    }
}

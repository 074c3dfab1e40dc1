/*
 * Pairs the LTE settings View with its Presenter: the presenter's handlers react to clicks, and
 * the view redraws from a complete ConnectedToLteModel.
 */
package com.lansalor.app.settings.connectedto.lte

import com.lansalor.app.settings.base.view.SettingsView

interface SettingsConnectedToLteContract {
    interface View : SettingsView {
        fun refresh(model: ConnectedToLteModel)

        /**
         * The outcome arrives later as a Boolean through resultCallback, not as a return value.
         */
        fun showRoamingEnableConfirmation(resultCallback: (enable: Boolean) -> Unit)
        fun showKbArticle(kbArticle: String)
    }

    interface Presenter {
        fun showItems()
        fun onLteEnabledClicked(setLteEnabled: Boolean)
        fun onApnSettingsClicked()
        fun onNetworkModeClicked()
        fun onRoamingClicked(setRoamingEnabled: Boolean)
        fun onArloUsageClicked()
    }
}

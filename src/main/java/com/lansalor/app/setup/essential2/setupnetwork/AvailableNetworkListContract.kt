/*
 * Defines how the network-list setup screen and its logic talk: the view reports user actions
 * through an ActionListener, and receives network lists and a weak-network warning request.
 */
package com.lansalor.app.setup.essential2.setupnetwork

import com.lansalor.app.setup.SetupBasePresenter
import com.lansalor.app.setup.SetupBaseView
import com.lansalor.ble.model.SSIDResult

interface AvailableNetworkListContract {
    /**
     * Action handlers
     */
    interface ActionListener {
        fun onNetworkSelected(ssidResult: SSIDResult)

        fun onRefreshNetworkList()

        fun onFindAnotherNetworkClicked()
    }

    /**
     * View Interface
     */
    interface View : SetupBaseView {
        fun setActionListener(actionListener: ActionListener?)

        fun setNetworks(list: List<SSIDResult>)

        /**
         * onOKClick runs when the user confirms the warning.
         */
        fun showWeakNetworkWarningPopup(onOKClick: () -> Unit)
    }

    abstract class Presenter : SetupBasePresenter<View>()
}

/*
 * Defines the contract for picking a 5 GHz network. The view receives network lists, a success
 * signal and errors, and sends refresh and connect requests back through the ActionListener it is
 * given.
 */
package com.lansalor.app.setup.camera.pro5.wifi5g

import com.lansalor.app.setup.bellchime.chimev2.softap.response.WifiNetwork
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

class SetupPro5NetworkListContract {

    interface View : BaseView {
        fun setActionListener(listener: ActionListener)

        fun updateNetworkList(list: List<WifiNetwork>)

        fun connect5GhzWifiSuccessful()

        fun setError(error: String)
    }

    interface ActionListener {
        fun refresh5GhzNetworkList()

        fun connectToNetwork(ssid: String, password: String)
    }

    abstract class Presenter : BasePresenter<View>()

}

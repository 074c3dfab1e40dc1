/*
 * Declares the contract for a sensor's "connected to" settings screen. The view shows the SSID and
 * an optional range-finder row, and reports range-finder taps to an action listener, which can
 * navigate through the router by the sensor's unique id.
 */
package com.lansalor.app.settings.connectedto.sensor

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsView

object SettingsSensorConnectedToContract {

    abstract class Presenter : SettingsPresenter<View>()

    interface View : SettingsView {
        val router: Router
        fun setData(ssid: String, hasRangerFinder: Boolean)
        fun setActionListener(actionListener: ActionListener?)
    }

    interface Router {
        fun toDeviceRangefinder(uniqueId: String)
    }

    interface ActionListener {
        fun onRangeFinderAction()
    }

}

/*
 * Declares what a device-modules settings list screen must offer: a status line, an activate
 * button with its own listener, a row of button models, and factory methods that turn network and
 * power states into item views.
 */
package com.lansalor.app.settings.device.view

import android.view.View
import com.lansalor.devices.state.NetworkState
import com.lansalor.devices.state.PowerState
import com.lansalor.app.settings.base.view.SettingsListView

interface SettingsDeviceModulesView : SettingsListView {

    fun setStatus(status: String)

    fun setActivateButtonVisible(isVisible: Boolean)

    fun setButtons(buttons: List<ButtonModel>)

    fun setOnActivateButtonClickListener(listener: OnActivateButtonClickListener)

    fun createViewForNetworkItem(state: NetworkState): View

    fun createViewForBatteryItem(state: PowerState): View

    interface OnActivateButtonClickListener {
        fun onActivateButtonClick()
    }

    class ButtonModel(val text: String, val isEnabled: Boolean, private val onClickListener: Runnable) {

        fun onClick() {
            onClickListener.run()
        }
    }
}

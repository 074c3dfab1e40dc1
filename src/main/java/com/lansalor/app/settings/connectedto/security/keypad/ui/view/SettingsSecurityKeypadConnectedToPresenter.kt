/*
 * Feeds the connected-to screen from a single keypad. Each time the view becomes visible, it
 * rebuilds the setting from the keypad's parent hub name and its capabilities. As the action
 * listener, it forwards rangefinder taps to the router with the keypad's unique id. bind registers
 * the listener before any refresh, so the view can draw its rows.
 */
package com.lansalor.app.settings.connectedto.security.keypad.ui.view

import com.lansalor.app.settings.connectedto.security.keypad.ui.model.SettingsSecurityKeypadConnectedToSetting
import com.lansalor.devices.security.keypad.KeypadInfo

class SettingsSecurityKeypadConnectedToPresenter(private val keypad: KeypadInfo) :
    SettingsSecurityKeypadConnectedToContract.Presenter(),
    SettingsSecurityKeypadConnectedToContract.ActionListener {

    override fun bind(view: SettingsSecurityKeypadConnectedToContract.View?) {
        super.bind(view)
        view?.setActionListener(this)
    }

    override fun onRangefinder() {
        // This does nothing when no view is bound, and it throws if the keypad has no unique id.
        view?.router?.toDeviceRangefinder(requireNotNull(keypad.uniqueId))
    }

    override fun onViewVisible() {
        super.onViewVisible()
        refresh()
    }

    private fun refresh() {
        view?.run {
            setConnectedToSettings(
                SettingsSecurityKeypadConnectedToSetting(
                    keypad.parent?.deviceName ?: "",
                    keypad.getDeviceCapabilities()?.hasRangeFinderTest() == true
                )
            )
        }
    }
}

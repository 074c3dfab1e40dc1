/*
 * Defines how the presenter and the screen talk: the screen receives every light device together
 * with the ids of the enabled ones, and reports toggles back.
 */
package com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.turnonlights

import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.routines.domain.device.ArloDevice

interface SettingsTurnOnLightsView : SettingsView {

    interface OnActionListener {
        /**
         * When turnOn is true, the device id is added to the enabled lights; when it is false, the
         * id is removed.
         */
        fun onTurnOnLight(deviceId: String, turnOn: Boolean)
    }

    fun setDevices(devices: List<ArloDevice>, enabledDevices: List<String>)
    fun setActionListeners(actionListener: OnActionListener)
}

/*
 * Contract between presenter and screen: the presenter pushes the camera list and saved
 * verification ids, and the screen reports save, per-device toggles and learn-more clicks through
 * OnActionListener.
 */
package com.lansalor.app.settings.emergencyresponse.location.videoverification

import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.devices.ArloSmartDevice

interface SettingsEmergencyResponseVideoVerificationView : SettingsView {
    fun setDevices(devices: List<ArloSmartDevice>)
    fun setActionListener(actionListener: OnActionListener)
    fun setCurrentVerificationDevices(deviceIds: Map<String, Boolean>)
    fun createRouter(): SettingsEmergencyResponseVideoVerificationRouter

    interface OnActionListener {
        fun onSaveClick()
        fun onDeviceVerificationClick(deviceId: String, enabled: Boolean)
        fun onLearnMoreClick()
    }

}

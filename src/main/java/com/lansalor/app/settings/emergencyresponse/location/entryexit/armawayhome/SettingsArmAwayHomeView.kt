/*
 * Defines the contract between the presenter and the screen: the presenter registers an
 * OnActionListener to receive user edits, asks the view to create the router, and pushes loaded or
 * saved delay values back through the setters.
 */
package com.lansalor.app.settings.emergencyresponse.location.entryexit.armawayhome

import android.view.View

import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.app.settings.emergencyresponse.location.entryexit.SettingsEntryExitDelayRouter
import com.lansalor.app.settings.emergencyresponse.location.entryexit.data.EntryDelayDevice
import com.lansalor.routines.domain.modes.ModeType

interface SettingsArmAwayHomeView : SettingsView {
    interface OnActionListener {
        fun onExitDelay(delaySecs: Int)
        fun onDeviceEntryDelay(modeType: ModeType, deviceId: String, delaySecs: Int, enabled: Boolean)
    }

    /**
     * Per-row callbacks for the device list; onExitDelayClick also passes the clicked View.
     */
    interface EntryDelayDeviceClickListener {
        fun onEnableClick(deviceId: String, enabled: Boolean)
        fun onExitDelayClick(view: View, deviceId: String)
    }

    fun setActionListeners(actionListener: OnActionListener)
    fun createRouter(): SettingsEntryExitDelayRouter

    fun setExitDelay(delaySecs: Int)

    fun setEntryDelayDevices(devices: List<EntryDelayDevice>)
    /**
     * The presenter calls this only after a successful save for the device with that ID.
     */
    fun setEntryDelayForDevice(deviceId: String, delaySecs: Int, enabled: Boolean)

    fun showUpdateFailedError()
}

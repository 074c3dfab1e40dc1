/*
 * Contract between the mode-selection presenter and its screen. The presenter registers itself
 * through the three listener setters in bind, takes its router from createRouter, and drives the
 * screen with list state, arming and disarming progress flags and result messages. The screen
 * reports user taps back through the nested listener interfaces.
 */
package com.lansalor.app.modes.select

import com.lansalor.app.modes.model.GatewayItem
import com.lansalor.base.clean.ui.BaseView

interface UserLocationsModeSelectBasestationView : BaseView {
    fun createRouter(): UserLocationsModeSelectBasestationRouter
    fun setActionListener(listener: OnActionListener?)
    fun setMasterSwitchListener(listener: MasterSwitchActionListener?)
    fun setRefreshListener(listener: OnRefreshListener)
    fun setBaseLocationsState(state: SelectTriggeredDeviceState)

    fun setIsArmingActive(isActive: Boolean)
    fun setIsDisarmingActive(isActive: Boolean)

    fun showDevicesArmedMessage()
    fun showDevicesDisarmedMessage()
    fun showOperationFailedMessage()
    fun showBabyCameraDisarmWarning(deviceNames: List<String>)
    fun setGatewayItemSelected(gatewayItem: GatewayItem)

    interface OnActionListener {
        fun onAddDeviceAction()
    }

    interface OnRefreshListener {
        fun onRefresh()
    }

    interface MasterSwitchActionListener {
        fun onArmAction()
        fun onDisarmAction()
    }
}
